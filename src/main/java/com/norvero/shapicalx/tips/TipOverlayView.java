package com.norvero.shapicalx.tips;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;

/**
 * View side of the tip overlay, through which its presenter is installed.
 */
public interface TipOverlayView extends ViewProvider<TipOverlayPresenter>
{
    void setPresenter(TipOverlayPresenter presenter);
}
