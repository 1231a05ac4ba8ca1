/*
 * Callback that receives the position of a tapped list item.
 */
package com.norvero.shapicalx.discover;

public interface PositionListener {
    void onPositionSelected(int position);
}
