/*
 * Adapts one gradient item's state to a blend-mode view and passes the chosen index on to a
 * position listener, so picking a blend mode acts as picking a position. attachView and
 * setListener must come before setItem and selectBlendMode.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX;

import static com.google.common.base.Preconditions.checkNotNull;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.BlendModePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.BlendModeView;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientItemState;

public class GradientXBlendPresenter implements BlendModePresenter {

    private BlendModeView view;
    private PositionListener listener;

    @Override
    public void attachView(BlendModeView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setListener(PositionListener listener) {
        this.listener = checkNotNull(listener);
    }

    @Override
    public void setItem(GradientItemState item) {
        view.setSelectedIndex(item.getPosition());
        view.setChecked(item.isChecked());
        // Enablement follows the item's locked flag, while the checked flag drives the check
        // state.
        view.setEnabled(item.isLocked());
    }

    @Override public void selectBlendMode(int blendMode) {
        listener.onPositionSelected(blendMode);
    }
}
