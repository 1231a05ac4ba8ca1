/*
 * Uses the generic tools panel fragment as it is and only attaches a DistortionToolsPresenter when
 * constructed.
 */
package com.norvero.shapicalx.ui.distortionScreen.views;

import com.norvero.shapicalx.ui.distortion.presenters.DistortionToolsPresenter;
import com.norvero.shapicalx.ui.toolsPanel.ToolsPanelFragment;

public class DistortionToolsPanel extends ToolsPanelFragment {
    public DistortionToolsPanel() {
        setPresenter(new DistortionToolsPresenter());
    }
}
