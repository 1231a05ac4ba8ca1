/*
 * Each frame of the map's entry animation eases item spacing from double its set value back to it,
 * sets alpha to the animated fraction and requests layout.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.ValueAnimator;

class MapAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ShapeMapBase view;

    MapAnimationListener(ShapeMapBase shapeMapBase) {
        view = shapeMapBase;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        float angleStep = 360f / 10f;

        //Eases the items distance from twice its value back to itemsDistance
        int oldDist = view.itemsDistance, goalOffsetY = oldDist*2;
        // Scaled to 0..36 to match the last argument passed to easeOutCubic.
        float animProgress = (Float) anim.getAnimatedValue() * angleStep;
        view.updateLayout(view.centerRadius, MapMath.easeOutCubic(animProgress, goalOffsetY, -oldDist, angleStep), 0, 0);

        view.zoom = anim.getAnimatedFraction();
        view.requestLayout();
    }
}
