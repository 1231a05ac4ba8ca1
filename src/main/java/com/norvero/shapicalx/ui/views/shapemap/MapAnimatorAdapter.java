/*
 * Entry-animation end listener; it only calls the base method, so the map keeps what the last
 * frame set.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MapAnimatorAdapter extends AnimatorListenerAdapter {
    final ShapeMapBase view;

    MapAnimatorAdapter(ShapeMapBase shapeMapBase) {
        view = shapeMapBase;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
    }
}
