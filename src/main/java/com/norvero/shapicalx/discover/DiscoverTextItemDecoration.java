/*
 * Adds fixed left and right spacing around each item of a list. The item at adapter position 0
 * gets no left space, so the first item sits flush at the start.
 */
package com.norvero.shapicalx.discover;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;

public class DiscoverTextItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Resources res = parent.getResources();

        int itemCount = parent.getAdapter().getItemCount();
        // Adapter position of this item, found through the layout manager.
        int pos = parent.getLayoutManager().getPosition(view);

        int right = res.getDimensionPixelSize(R.dimen.disoverTextItemRightSpace);
        int left = res.getDimensionPixelSize(R.dimen.disoverTextItemLeftSpace);

        if(pos == 0) {
            left = 0;
        }

        outRect.left = left;
        outRect.right = right;
    }
}
