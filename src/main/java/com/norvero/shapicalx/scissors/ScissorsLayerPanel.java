/*
 * Layer top panel for the scissors tool, driven by a ScissorsLayerPresenter.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.panels.layer.views.LayerTopPanelFragment;

public class ScissorsLayerPanel extends LayerTopPanelFragment {

    public ScissorsLayerPanel() {
        setPresenter(new ScissorsLayerPresenter());
    }
}
