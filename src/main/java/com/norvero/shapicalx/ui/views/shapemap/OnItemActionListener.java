/*
 * Callbacks for item clicks and item selection on the shape map.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.view.View;

public interface OnItemActionListener {
    void onItemClicked(View view, int item, boolean isOnView);

    public void onItemSelected(View v, int position, boolean userTouched);
}
