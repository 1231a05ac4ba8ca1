/*
 * Sets horizontal spacing for the items of a staggered grid, picking left and right margins by the
 * column (span) each item sits in.
 */
package com.norvero.shapicalx.discover;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvero.shapicalx.R;

public class DiscoverContentDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Resources res = parent.getResources();
        // Both casts throw ClassCastException unless the RecyclerView uses a
        // StaggeredGridLayoutManager with its own LayoutParams.
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        int itemCount = lm.getItemCount();

        int pos = lp.getSpanIndex();
        // Only getSpanIndex() == 1 counts as odd; every other value takes the Odd dimensions.
        boolean isOdd = pos == 1;

        int right = isOdd ? res.getDimensionPixelSize(R.dimen.discoverContentEvenRight) :
                res.getDimensionPixelSize(R.dimen.discoverContentOddRight);

        int left = isOdd ? res.getDimensionPixelSize(R.dimen.discoverContentEvenLeft) :
                res.getDimensionPixelSize(R.dimen.discoverContentOddLeft);

        // Only left and right are written, so top and bottom keep whatever value outRect held on
        // entry.
        outRect.left = left;
        outRect.right = right;
    }
}
