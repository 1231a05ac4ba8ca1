/*
 * Runs one frame of a fling. Each update reads the animated "targetX"/"targetY" values and takes
 * their change since the previous frame, which is stored on the shared MapTouchController. It
 * scales that change by the controller's damping, turns it by the controller's current rotation
 * and scrolls the map by the result. When the scroll reports the border, the listener turns the
 * rotation and flips and shrinks the damping, so later frames move the other way. startFling
 * resets rotation and damping before attaching this listener, and beginTouch zeroes the stored
 * targets.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.ValueAnimator;

class MapAnimationListener2 implements ValueAnimator.AnimatorUpdateListener {

    final MapTouchController touchController;

    MapAnimationListener2(MapTouchController touchController) {
        this.touchController = touchController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // beginTouch zeroes both fling values and only startFling sets them, so an update outside
        // a fling does nothing.
        if (touchController.flingY == 0 && touchController.flingX == 0) return;
        float targetX = (float) valueAnimator.getAnimatedValue("targetX");
        float targetY = (float) valueAnimator.getAnimatedValue("targetY");

        // The stored targets start at 0, so the first delta is the animated value itself; values
        // 0, 30, 45 give deltas 30, then 15.
        float dx = targetX - touchController.lastTargetX;
        float dy = targetY - touchController.lastTargetY;

        dx *= touchController.damping;
        dy *= touchController.damping;

        // With rotation 0 (cos 1, sin 0) the damped delta passes through unchanged.
        float rotatedX = dx * touchController.cosRotation + dy * touchController.sinRotation;
        float rotatedY = dy * touchController.cosRotation + dx * touchController.sinRotation;

        // The raw, undamped value is stored so that the next delta is measured from the
        // animation's own progress.
        touchController. lastTargetX = (float) valueAnimator.getAnimatedValue("targetX");
        touchController. lastTargetY = (float) valueAnimator.getAnimatedValue("targetY");

        int res = touchController.shapeMap.scrollBy(rotatedX, rotatedY);
        // A positive result from scrollBy is treated here as the move reaching the border.
        if (res > 0) {
            // the move hit the map border: bounce back with a rotated direction
            float dcx = touchController.shapeMap.getScrollMoveX() + rotatedX;
            float dcy = touchController.shapeMap.getScrollMoveY() + rotatedY;
            // The cosine of the angle between this move and the scroll offset plus the move, from
            // their dot product over the product of their lengths.
            float cosAlpha = (float) ((rotatedX * dcx + rotatedY * dcy)/(Math.sqrt(rotatedX*rotatedX + rotatedY*rotatedY) * Math.sqrt(dcx*dcx + dcy*dcy)));
            float da = (float) Math.acos(cosAlpha)*-Math.signum(rotatedX*rotatedY);
            da *= 2;
            // Each bounce reverses direction and keeps a tenth of the speed: 1 becomes -0.1, then
            // 0.01.
            touchController.damping *= -0.1f;
            touchController.rotation += da;
            touchController.cosRotation = (float) Math.cos(touchController.rotation);
            touchController. sinRotation = (float) Math.sin(touchController.rotation);
        }
    }
}
