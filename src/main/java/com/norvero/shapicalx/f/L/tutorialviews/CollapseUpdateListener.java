/*
 * Per-frame collapse of a card that fades the expanded state from fromAlpha to 0 and the normal
 * state from toAlpha to 1. At the same time it shrinks the top margin to 0 and the height to
 * DisplayConstants.tutorialItemHeight.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.utils.DisplayConstants;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private boolean firstFrame = true;
    private int startTopMargin;
    private int startHeight;
    final float fromAlpha;
    final float toAlpha;
    final TutorialCardHolder card;

    CollapseUpdateListener(TutorialCardHolder card, float fromAlpha, float toAlpha) {
        this.card = card;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        card.expandedState.setAlpha(fromAlpha - fromAlpha * t);
        card.normalState.setAlpha(toAlpha + (1 - toAlpha) * t);

        final ViewGroup.MarginLayoutParams layoutParams =
                (RecyclerView.LayoutParams) card.itemView.getLayoutParams();

        int topMargin, height;
        // The first frame records the starting margin and height and applies them unchanged, so
        // later frames interpolate from the values at the start.
        if (firstFrame) {
            firstFrame = false;

            startTopMargin = layoutParams.topMargin;
            startHeight = layoutParams.height;

            topMargin = startTopMargin;
            height = startHeight;
        } else {
            // E.g. a margin of 40 and a height of 900 with an item height of 300 at t 0.5 give
            // margin 20 and height 600.
            topMargin = startTopMargin - (int)(startTopMargin * t);
            int dy = startHeight - DisplayConstants.tutorialItemHeight;
            height = (int)(startHeight - dy * t);
        }

        // Shifts the top edge up by the part of the margin already removed.
        card.itemView.setTop(-(int)(startTopMargin * t));
        layoutParams.topMargin = topMargin;
        layoutParams.height = height;
        card.itemView.requestLayout();
    }
}
