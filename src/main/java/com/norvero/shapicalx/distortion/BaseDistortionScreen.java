/*
 * Tools panel view that attaches a new SmudgeZoomTipController as its presenter when constructed.
 */
package com.norvero.shapicalx.distortion;

import com.norvero.shapicalx.smudge.controller.SmudgeZoomTipController;
import com.norvero.shapicalx.features.tools.ToolsPanelView;

public class BaseDistortionScreen extends ToolsPanelView {

    public BaseDistortionScreen() {
        setPresenter(new SmudgeZoomTipController());
    }
}
