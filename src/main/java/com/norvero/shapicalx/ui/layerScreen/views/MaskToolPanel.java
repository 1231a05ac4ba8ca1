/*
 * Mask tool panel: the shared ToolsPanelFragment behaviour, wired to a MaskToolPresenter created
 * at construction.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import com.norvero.shapicalx.ui.layerScreen.presenters.MaskToolPresenter;
import com.norvero.shapicalx.ui.toolsPanel.ToolsPanelFragment;

public class MaskToolPanel extends ToolsPanelFragment {
    public MaskToolPanel() {
        setPresenter(new MaskToolPresenter());
    }
}
