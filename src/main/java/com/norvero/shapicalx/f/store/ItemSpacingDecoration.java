/*
 * Gives each carousel item left and right margins of one third of the display padding. With both
 * paddings at 30, each side gets 10, so neighbouring items sit 20 apart. Integer division
 * truncates, so a padding of 32 also gives 10.
 */
package com.norvero.shapicalx.f.store;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = DisplayConstants.paddingLeft / 3;
        outRect.right = DisplayConstants.paddingRight / 3;
    }

}
