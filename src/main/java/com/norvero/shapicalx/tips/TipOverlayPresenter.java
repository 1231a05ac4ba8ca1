package com.norvero.shapicalx.tips;

import com.norvero.shapicalx.editor.views.MvpView;

/**
 * Presenter the overlay asks whether a touch point hits a tip area.
 */
public interface TipOverlayPresenter extends MvpView<TipOverlayView, TipManager>
{
    boolean handleTouch (int x, int y);
}
