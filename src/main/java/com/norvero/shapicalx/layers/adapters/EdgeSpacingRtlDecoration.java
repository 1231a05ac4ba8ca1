/*
 * Item decoration that spaces a list by the default locale's direction: the first item gets a
 * start gap, each later item a gap before it, and the last item an end gap.
 */
package com.norvero.shapicalx.layers.adapters;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.Locale;

public class EdgeSpacingRtlDecoration extends RecyclerView.ItemDecoration {

    private boolean ltr;

    {
        final Locale locale = Locale.getDefault();
        ltr = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (ltr) {
            // Example, LTR with 3 items: item 0 gets left=leftSpace; items 1 and 2 get
            // left=rightSpace; only item 2 gets right=rightSpace.
            outRect.left = (itemPosition == 0) ? DisplayConstants.leftSpace : DisplayConstants.rightSpace;
            outRect.right = (itemPosition == itemCount - 1) ? DisplayConstants.rightSpace : 0;
        } else {
            // In RTL the first item's right side gets rightSpace and later items get leftSpace.
            outRect.right = (itemPosition == 0) ? DisplayConstants.rightSpace : DisplayConstants.leftSpace;
            outRect.left = (itemPosition == itemCount - 1) ? DisplayConstants.leftSpace : 0;
        }
    }
}
