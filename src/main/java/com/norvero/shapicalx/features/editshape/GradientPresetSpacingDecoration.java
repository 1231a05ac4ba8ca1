/*
 * Spaces gradient preset items in a RecyclerView: every item after the first gets a leading gap of
 * gradientItemViewMargin, the first item gets the leading screen padding and the last gets the
 * trailing one, with sides swapped for right-to-left locales.
 */
package com.norvero.shapicalx.features.editshape;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.Locale;

public class GradientPresetSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once at construction from the default locale, so a later locale change does not affect
     * an existing decoration.
     */
    private boolean isLtr;

    public GradientPresetSpacingDecoration() {
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    // The first item gets the leading padding, the last one the trailing padding.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example in LTR with 5 items: position 0 gets left = paddingLeft, right = 0; position 4
        // gets left = margin, right = paddingRight. With a single item, both paddings apply to it.
        final int position =  parent.getChildAdapterPosition(view);

        if (isLtr) {
            outRect.left =  position == 0 ?
                    DisplayConstants.paddingLeft  : DisplayConstants.gradientItemViewMargin;
            outRect.right = position == parent.getAdapter().getItemCount() -1 ?
                    DisplayConstants.paddingRight : 0;
        } else {
            outRect.right =  position == 0 ?
                    DisplayConstants.paddingRight  : DisplayConstants.gradientItemViewMargin;
            outRect.left = position == parent.getAdapter().getItemCount() -1 ?
                    DisplayConstants.paddingLeft : 0;
        }
    }
}
