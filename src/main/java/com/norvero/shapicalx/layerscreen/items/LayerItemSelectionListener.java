/*
 * Callbacks for a row being selected or moved from one position to another.
 */
package com.norvero.shapicalx.layerscreen.items;

public interface LayerItemSelectionListener {

    void onItemSelected(int position);

    void onItemMoved(int fromPosition, int toPosition);

}
