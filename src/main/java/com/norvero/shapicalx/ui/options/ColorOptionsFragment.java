package com.norvero.shapicalx.ui.options;

import com.norvero.shapicalx.brush.panel.BrushScreenPanel;
import com.norvero.shapicalx.f.confirm.ConfirmFragment;

/**
 * Confirm panel driven by the brush screen presenter.
 */
public class ColorOptionsFragment extends ConfirmFragment {
    {
        // Each instance attaches its own BrushScreenPanel at construction, before any view exists.
        setPresenter(new BrushScreenPanel());
    }
}
