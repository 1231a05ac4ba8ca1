/*
 * Snap helper for a card's stage list that moves at most one stage per fling and flips horizontal
 * direction for right-to-left layouts. It keeps the card's dots and presenter in step with the
 * target.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

class CardSnapHelper extends PagerSnapHelper {
    final TutorialCardHolder card;

    CardSnapHelper(TutorialCardHolder card) {
        this.card = card;
    }

    // snaps at most one stage per fling and updates the dots indicator
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View centerView = findSnapView(layoutManager);
        if (centerView == null)
            return -1;

        int position = layoutManager.getPosition(centerView);
        int targetPosition = -1;
        if (layoutManager.canScrollHorizontally()) {
            // Backwards is negative velocity in LTR and positive velocity in RTL; zero velocity
            // moves forward.
            if (velocityX < 0 && card.ltr || velocityX > 0 && !card.ltr)
                targetPosition = position - 1;
            else
                targetPosition = position + 1;
        }

        if (layoutManager.canScrollVertically()) {
            if (velocityY < 0)
                targetPosition = position - 1;
            else
                targetPosition = position + 1;
        }

        final int firstItem = 0;
        final int lastItem = layoutManager.getItemCount() - 1;
        // Clamped to the item range: a forward fling on the last of 5 stages gives 5, which is
        // clamped to 4 and also triggers onInfoClick.
        targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
        card.dotsIndicator.setActiveDot(targetPosition);
        if (targetPosition == lastItem)
            card.presenter.onInfoClick();
        return targetPosition;
    }
}
