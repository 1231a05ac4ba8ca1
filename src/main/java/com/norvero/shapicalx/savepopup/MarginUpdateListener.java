/*
 * Slides the save status icon on each frame of the saving animation by writing the animated
 * integer into its top margin.
 */
package com.norvero.shapicalx.savepopup;

import android.animation.ValueAnimator;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SavePopupFragment fragment;

    MarginUpdateListener(SavePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int margin = (int) valueAnimator.getAnimatedValue();
        fragment.statusLayoutParams.topMargin = margin;
        // Editing the params object takes effect only on the next layout pass, so one is requested
        // here.
        fragment.statusView.requestLayout();
    }
}
