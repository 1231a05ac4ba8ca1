/*
 * Callback that the adapters pass to each holder's presenter, carrying a selected position.
 */
package com.norvero.shapicalx.layers.adapters;

public interface PositionListener {
    void onPositionSelected(int positionSelected);
}
