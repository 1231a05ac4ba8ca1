/*
 * Sets a view's layout height to the exact target when its height animation ends. The final size
 * then does not depend on the last animated frame. Android calls onAnimationEnd after a cancel
 * too, so a cancelled animation also lands on the target.
 */
package com.norvero.shapicalx.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

class HeightResetListener extends AnimatorListenerAdapter {
    @NonNull
    private final View view;
    private final int targetHeight;
    @NonNull
    private final NavigationState owner;

    HeightResetListener(@NonNull NavigationState owner, @NonNull View view, int targetHeight) {
        this.owner = owner;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = targetHeight;
        view.setLayoutParams(layoutParams);
    }
};
