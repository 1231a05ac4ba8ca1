/*
 * Fades a shared set of views in step with a running animator: on each frame, every view in the
 * owner's views list gets the animator's current value as its alpha. The value is cast to Float,
 * so the animator must produce floats, or the cast fails.
 */
package com.norvero.shapicalx.panels;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    private final NavigationState owner;

    AlphaUpdateListener(@NonNull NavigationState owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        for (View view : owner.views) view.setAlpha((Float)animation.getAnimatedValue());
    }
};
