/*
 * Animator listener for the card collapse that keeps both states visible while it runs. At the end
 * it drops the card's animator reference, hides the expanded state, detaches the stage adapter and
 * notifies the presenter.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseEndListener extends AnimatorListenerAdapter {
    final TutorialCardHolder card;

    CollapseEndListener(TutorialCardHolder card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        card.expandedState.setVisibility(View.VISIBLE);
        card.normalState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        card.collapseAnimator = null;
        card.expandedState.setVisibility(View.GONE);
        card.stagesList.setAdapter(null);
        card.presenter.onCollapseClick();
    }
}
