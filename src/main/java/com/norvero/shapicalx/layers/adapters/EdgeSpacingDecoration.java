/*
 * Item decoration that pads only the outer ends of a list: the first item gets leftSpace on its
 * start side and the last item gets rightSpace on its end side, with start and end following the
 * default locale's direction.
 */
package com.norvero.shapicalx.layers.adapters;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.Locale;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean ltr;
    {
        // The locale is sampled once per instance.
        final Locale locale = Locale.getDefault();
        ltr = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // Middle items assign nothing; with a single item both checks hold, so that item gets both
        // edges.
        if (itemPosition == 0) {
            if (ltr) {
                outRect.left = DisplayConstants.leftSpace;
            } else {
                outRect.right = DisplayConstants.leftSpace;
            }
        }

        if (itemPosition == itemCount - 1) {
            if (ltr) {
                outRect.right = DisplayConstants.rightSpace;
            } else {
                outRect.left = DisplayConstants.rightSpace;
            }
        }
    }
}
