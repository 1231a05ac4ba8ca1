/*
 * Turns an animator's cumulative dx and dy values into step-by-step map scrolls, and cancels the
 * animation once controller.touching is set.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MapTouchController controller;

    ScrollUpdateListener(MapTouchController touchController) {
        controller = touchController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        //Move as much as animator returns minus the distance already traversed
        if (!controller.touching) {
            // Example: totals 30 then 45 scroll by 30 then 15; lastTargetX and lastTargetY must be
            // 0 when the animation starts.
            controller.shapeMap.scrollBy(((Float)anim.getAnimatedValue("dx")).floatValue()
                            - controller.lastTargetX,
                    ((Float)anim.getAnimatedValue("dy")).floatValue()
                            - controller.lastTargetY);

            controller.lastTargetX = ((Float)anim.getAnimatedValue("dx"));
            controller.lastTargetY = ((Float)anim.getAnimatedValue("dy"));
        } else {
            anim.cancel();
        }
    }
}
