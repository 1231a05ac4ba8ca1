/*
 * Brackets a fade of the owner's view list with visibility changes. It reads the same owner views
 * that AlphaUpdateListener animates. At the start, every view is made visible at the start alpha,
 * so a fade-in can be seen. At the end, each view is set to the exact end alpha and to visible or
 * invisible, as chosen at construction.
 */
package com.norvero.shapicalx.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

class VisibilityAlphaListener extends AnimatorListenerAdapter {
    private final float startAlpha;
    private final float endAlpha;
    private final boolean visibleAtEnd;
    @NonNull
    private final NavigationState owner;

    VisibilityAlphaListener(@NonNull NavigationState owner,
                            float startAlpha,
                            float endAlpha,
                            boolean visibleAtEnd) {
        this.owner = owner;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.visibleAtEnd = visibleAtEnd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Views are always made visible at the start, even for a fade-out, so a hidden view
        // appears before it fades.
        int visibility = View.VISIBLE;
        for (View view : owner.views) {
            view.setAlpha(startAlpha);
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE, so hiding the views does not
        // trigger a relayout of their siblings.
        int visibility = visibleAtEnd ? View.VISIBLE : View.INVISIBLE;
        for (View view : owner.views) {
            view.setAlpha(endAlpha);
            view.setVisibility(visibility);
        }
    }
};
