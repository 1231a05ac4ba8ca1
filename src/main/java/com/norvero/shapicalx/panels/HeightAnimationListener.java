/*
 * Drives a view's layout height from an integer animator, writing each frame's value into the
 * view's layout params. The owner is kept but not read here.
 */
package com.norvero.shapicalx.panels;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    private final View view;
    private final int targetHeight;
    @NonNull
    private final NavigationState owner;

    HeightAnimationListener(@NonNull NavigationState owner, @NonNull View view, int targetHeight) {
        this.owner = owner;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast unboxes to int, so the animator must produce Integer values.
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // For example, a frame value of 0 while animating toward 200 gives a height of 1, but
        // toward a target of 0 it gives a height of 0.
        layoutParams.height = value == 0 && targetHeight != 0 ? 1 : value;  // keep at least 1 px while the target height is non-zero
        view.setLayoutParams(layoutParams);
    }
};
