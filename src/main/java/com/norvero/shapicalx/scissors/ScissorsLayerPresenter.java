/*
 * Layer fill presenter for the scissors layer panel; it keeps the active ScissorsParams from
 * showModel and otherwise defers to LayerFillPresenter.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.effectParams.ScissorsParams;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerFillPresenter;

public class ScissorsLayerPresenter extends LayerFillPresenter {

    private ScissorsParams effectParams;

    @Override
    public void showModel(EditorController screen) {
        super.showModel(screen);

        effectParams = (ScissorsParams) screen.getActiveEffectParams();
    }

    @Override
    public void onLayersClicked() {
        super.onLayersClicked();
    }
}
