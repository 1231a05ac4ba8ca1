/*
 * Sets the editor's global alpha to one interpolated frame of a TimedAnimation.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.utils.Utils;

class AnimationFrameTask implements Runnable {
    final TimedAnimation animation;

    AnimationFrameTask(TimedAnimation x) {
        animation = x;
    }

    @Override
    public void run() {
        // Reads elapsed when it runs, not when it was posted. For example, start 1, end 0.2 and
        // elapsed 175 of 350 give 1 + (-0.8 × 0.5) = 0.6, and the clamp caps any overshoot at the
        // end value.
        animation.target.getLayerManager().setGlobalAlpha(animation.startValue + (animation.endValue - animation.startValue) * Utils.clamp((float) animation.elapsed / animation.duration, 0, 1));
    }
}
