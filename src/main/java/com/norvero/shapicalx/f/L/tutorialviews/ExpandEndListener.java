/*
 * Animator listener for the card expand. At the start it builds the stage list and shows both
 * states, with the expanded one transparent. At an uncancelled end it drops the animator, hides
 * the normal state and notifies the presenter.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ExpandEndListener extends AnimatorListenerAdapter {
    private boolean cancelled = false;
    final TutorialCardHolder card;

    ExpandEndListener(TutorialCardHolder card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        card.setupStagesList();

        card.expandedState.setVisibility(View.VISIBLE);
        card.expandedState.setAlpha(0);

        card.normalState.setVisibility(View.VISIBLE);
        card.normalState.setAlpha(1);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel too, so the flag set when clearViews cancels
        // the expand skips this work.
        if (!cancelled) {
            card.expandAnimator = null;
            card.normalState.setVisibility(View.GONE);
            card.presenter.onSectionClick();
        }
    }
}
