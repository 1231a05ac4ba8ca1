/*
 * Declares a contract that extends ListenerView over BlendModeView, GradientItemState and
 * PositionListener, and adds choosing a blend mode by index.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.blend;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientItemState;

public interface BlendModePresenter extends ListenerView<BlendModeView, GradientItemState,PositionListener> {
    void selectBlendMode(int index);
}
