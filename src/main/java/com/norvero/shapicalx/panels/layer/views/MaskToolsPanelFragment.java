/*
 * Reuses ToolsPanelView unchanged, except that the constructor installs a MaskZoomTipPresenter as
 * its presenter.
 */
package com.norvero.shapicalx.panels.layer.views;

import com.norvero.shapicalx.features.tools.ToolsPanelView;
import com.norvero.shapicalx.ui.layerScreen.presenters.MaskZoomTipPresenter;

public class MaskToolsPanelFragment extends ToolsPanelView {

    public MaskToolsPanelFragment() {
        super();
        setPresenter(new MaskZoomTipPresenter());
    }

}
