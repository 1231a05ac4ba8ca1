/*
 * Tools panel for the brush screen that differs from ToolsPanelFragment only by installing a
 * ToolsPanelPresenter.
 */
package com.norvero.shapicalx.ui.brushScreen.views;

import com.norvero.shapicalx.ui.brush.presenter.ToolsPanelPresenter;
import com.norvero.shapicalx.ui.toolsPanel.ToolsPanelFragment;

public class BrushToolsPanel extends ToolsPanelFragment {
    public BrushToolsPanel() {
        setPresenter(new ToolsPanelPresenter());
    }
}
