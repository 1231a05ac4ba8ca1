/*
 * Item decoration for a horizontal list: outer padding on the first and last items is reduced by
 * the difference between item size and preview size, with lastObjectsSpace between items; layout
 * direction is not checked.
 */
package com.norvero.shapicalx.layers.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (itemPosition == 0) {
            // Example: paddingLeft 16, item size 56 and preview 48 give 16 - 8 = 8; a difference
            // larger than the padding yields a negative offset.
            outRect.left = DisplayConstants.paddingLeft
                    - (DisplayConstants.lastObjectsItemSize - DisplayConstants.lastObjectsPreviewSize);
        } else {
            outRect.left = DisplayConstants.lastObjectsSpace;
        }

        if (itemPosition == itemCount - 1) {
            outRect.right = DisplayConstants.paddingRight
                    - (DisplayConstants.lastObjectsItemSize - DisplayConstants.lastObjectsPreviewSize);
        }
    }
}
