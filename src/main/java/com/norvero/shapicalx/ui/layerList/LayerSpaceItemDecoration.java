/*
 * Adds a gap of R.dimen.layerListItemSpace pixels below every row, the last one included, reading
 * the size from resources on each offset query.
 */
package com.norvero.shapicalx.ui.layerList;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;

public class LayerSpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacePx = view.getResources().getDimensionPixelSize(R.dimen.layerListItemSpace);
        outRect.bottom = spacePx;
    }
}
