/*
 * Item decoration that spaces a row of color circles, reading layout direction from the default
 * locale. In LTR every item gets the left gap and only the last item gets the right gap; in RTL
 * every item gets the right gap and only the last item gets the left gap.
 */
package com.norvero.shapicalx.layers.adapters;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.Locale;

public class ColorCircleSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean ltr;

    {
        // Read once at construction, so a later locale change needs a new decoration instance.
        final Locale locale = Locale.getDefault();
        ltr = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (ltr) {
            outRect.left = DisplayConstants.colorCircleLeftSpace;
            outRect.right = (itemPosition == itemCount - 1) ? DisplayConstants.colorCircleRightSpace : 0;
        } else {
            outRect.right = DisplayConstants.colorCircleRightSpace;
            outRect.left = (itemPosition == itemCount - 1) ? DisplayConstants.colorCircleLeftSpace : 0;
        }
    }
}
