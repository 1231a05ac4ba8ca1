/*
 * Swaps the save status icon at the edges of the saving animation: a down arrow when it starts and
 * a tick when it ends.
 */
package com.norvero.shapicalx.savepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.utils.DisplayConstants;

class StatusAnimatorListener extends AnimatorListenerAdapter {
    final SavePopupFragment fragment;

    StatusAnimatorListener(SavePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.statusView.setImageResource(R.drawable.ic_tick);
        // Since the animator repeats without limit, its end comes from stopAnimation. The tick
        // then plays its own animation for the success duration.
        fragment.statusView.startAnimation(DisplayConstants.successfulSaveAnimDuration);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.statusView.setImageResource(R.drawable.ic_arrow_down);
    }
}
