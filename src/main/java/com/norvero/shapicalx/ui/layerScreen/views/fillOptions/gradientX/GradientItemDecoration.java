/*
 * Spaces the horizontal gradient list, with layout direction taken once from the default locale
 * when the decoration is built.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.layers.adapters.EdgeSpacingDecoration;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.Locale;

public class GradientItemDecoration
        extends EdgeSpacingDecoration {

    private boolean leftToRight;

    public GradientItemDecoration() {
        // Direction is read only here, so a locale change after construction is not picked up by
        // this instance.
        leftToRight = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    // Edge padding before the first and after the last item, item spacing in between; mirrored for RTL
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                  RecyclerView.State state) {

        int position = recyclerView.getChildAdapterPosition(view);
        int count = recyclerView.getAdapter().getItemCount();

        // With three items in LTR, position 0 gets paddingLeft on its left, position 1 gets
        // gxItemSpace, and position 2 gets gxItemSpace on the left and paddingRight on the right;
        // a single item gets both paddings. Top and bottom offsets are left untouched.
        if (leftToRight) {
            rect.left = position == 0 ? DisplayConstants.paddingLeft : DisplayConstants.gxItemSpace;
            rect.right = position == count - 1 ? DisplayConstants.paddingRight : 0;
        } else {
            rect.right = position == 0 ? DisplayConstants.paddingRight : DisplayConstants.gxItemSpace;
            rect.left = position == count - 1 ? DisplayConstants.paddingLeft : 0;
        }

    }

}
