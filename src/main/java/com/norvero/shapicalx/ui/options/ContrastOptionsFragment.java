package com.norvero.shapicalx.ui.options;

import com.norvero.shapicalx.brush.panel.BrushZoomPresenter;
import com.norvero.shapicalx.features.tools.ToolsPanelView;

/**
 * Tools panel driven by the brush zoom presenter.
 */
public class ContrastOptionsFragment extends ToolsPanelView {
    {
        // Each instance attaches its own BrushZoomPresenter at construction, before any view
        // exists.
        setPresenter(new BrushZoomPresenter());
    }
}
