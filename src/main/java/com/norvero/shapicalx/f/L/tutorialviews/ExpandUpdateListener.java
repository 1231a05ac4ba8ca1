/*
 * Per-frame expand of a card that crossfades the normal state into the expanded one. It grows
 * itemView from its starting height to the parent recycler's height while moving its top to 0.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private boolean firstFrame = true;
    private int startTop;
    private int startHeight;
    final TutorialCardHolder card;

    ExpandUpdateListener(TutorialCardHolder card) {
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        card.expandedState.setAlpha(alpha);
        card.normalState.setAlpha(1 - alpha);

        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) card.itemView.getLayoutParams();

        int top, height;
        if (firstFrame) {
            firstFrame = false;

            startTop = card.itemView.getTop();
            startHeight = layoutParams.height;
            top = layoutParams.topMargin;
            height = startHeight;
        } else {
            // A card below the top gets a negative margin: startTop 200 at 0.5 gives margin -100
            // and top 100, while a card cut off above with startTop -150 gets top -75.
            top = startTop > 0 ? (int)(-startTop * alpha) : (int)(startTop - startTop * alpha);
            // E.g. a parent of 1200 and a start height of 400 at 0.5 give height 800.
            int dy = card.parentRecycler.getHeight() - startHeight;
            height = (int)(startHeight + dy * alpha);
        }

        if (startTop < 0)
            card.itemView.setTop(top);
        else {
            layoutParams.topMargin = top;
            card.itemView.setTop(startTop + layoutParams.topMargin);
        }
        layoutParams.height = height;
        card.itemView.requestLayout();
    }
}
