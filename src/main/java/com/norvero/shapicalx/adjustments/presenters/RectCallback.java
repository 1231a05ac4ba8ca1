package com.norvero.shapicalx.adjustments.presenters;

import android.graphics.RectF;

import com.norvero.shapicalx.interfaces.ObjectCallback;

/**
 * Reads owner.view only when called, so the view must be attached by then. The argument must be a
 * RectF.
 */
class RectCallback implements ObjectCallback {

    final CurvesPresenter owner;

    RectCallback(CurvesPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object object) {
        // Receives the fitted image rect and passes it to the view.
        owner.view.setRect((RectF) object);
    }
}
