/*
 * Cross-fades banner pages in place instead of sliding them.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SlideFadeTransformer implements ViewPager.PageTransformer {
    public SlideFadeTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        // Offsetting by width times -position cancels the pager's own slide, so each page stays
        // over the visible area.
        view.setTranslationX(view.getWidth() * -position);
        if (position <= -1.0f || position >= 1.0f) {
            view.setAlpha(0.0f);
        } else if( position == 0.0f ) {
            view.setAlpha(1.0f);
        } else {
            // For example, position 0.25 gives alpha 0.75.
            float a = 1.0f - Math.abs(position);
            view.setAlpha(a);
        }
    }
}
