package com.norvero.shapicalx.ui.editTextScreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageSlideTransformer implements ViewPager.PageTransformer {
    // Cancels the swipe offset so pages stay in place and cross-fade instead.
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position * view.getWidth());
        // Pages a full width or more away are hidden completely.
        if (position <= -1.f || position >= 1.f) {
            view.setAlpha(0.f);
        }
        else if (position == 0f) {
            view.setAlpha(1f);
        }
        else {
            // Opacity falls linearly with distance: position 0.25 gives alpha 0.75.
            view.setAlpha(1f - Math.abs(position));
        }
    }
}
