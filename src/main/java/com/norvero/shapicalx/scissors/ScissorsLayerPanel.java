package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.f.s.layerviews.LayerToolsFragment;

public class ScissorsLayerPanel extends LayerToolsFragment {

    public ScissorsLayerPanel() {
        setPresenter(new ScissorsLayerPresenter());
    }
}
