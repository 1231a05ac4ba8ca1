/*
 * Sets the mask action on the presenter's effect params to UNDO, then applies those same params to
 * the router's active effect resource. The parameter is set first, so the resource sees UNDO, and
 * the params object keeps that value afterwards.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;

class UndoRunnable implements Runnable {
    final MaskZoomTipPresenter presenter;

    UndoRunnable(MaskZoomTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.effectParams.setParam(EffectParamName.MASK_ACTION, MaskAction.UNDO);
        presenter.router.getActiveEffectResource().applyParams(presenter.effectParams);
    }
}
