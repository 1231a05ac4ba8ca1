/*
 * Blocks editing while a fragment transition animator runs: start disables the owning fragment and
 * end re-enables it. Android also calls onAnimationEnd after a cancel, so editing is re-enabled on
 * cancel too.
 */
package com.norvero.shapicalx.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

class AnimationToggleListener extends AnimatorListenerAdapter {
    @NonNull
    private final BaseAnimatedFragment owner;

    AnimationToggleListener(@NonNull BaseAnimatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((BaseAnimatedFragment)owner).disableForAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((BaseAnimatedFragment)owner).enableAfterAnimation();
    }
};
