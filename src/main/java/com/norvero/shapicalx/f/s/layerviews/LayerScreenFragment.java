package com.norvero.shapicalx.f.s.layerviews;

import com.norvero.shapicalx.features.tools.ToolsPanelView;
import com.norvero.shapicalx.ui.layerScreen.presenters.MaskZoomTipPresenter;

/**
 * Only installs a MaskZoomTipPresenter; the rest comes from ToolsPanelView.
 */
public class LayerScreenFragment extends ToolsPanelView {

    public LayerScreenFragment() {
        super();
        setPresenter(new MaskZoomTipPresenter());
    }

}
