/*
 * Forwards each frame's animated float to the fragment's SpotlightView so the highlight ovals
 * resize; the fragment's overlay must already exist when frames arrive.
 */
package com.norvero.shapicalx.tips;

import android.animation.ValueAnimator;

class OverlayAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final TipOverlayFragment fragment;

    OverlayAnimationListener(TipOverlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animValue = (float)animator.getAnimatedValue();
        fragment.overlay.setAnimatedValue(animValue);
    }
}
