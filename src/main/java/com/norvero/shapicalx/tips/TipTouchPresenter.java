/*
 * Links the overlay view to TipManager: the fragment attaches itself as view when constructed,
 * TipManager.attach sets the model, and touch tests are passed to the model's hit areas.
 */
package com.norvero.shapicalx.tips;

import com.google.common.base.Preconditions;

public class TipTouchPresenter implements TipOverlayPresenter
{
    public TipTouchPresenter()
    {
    }

    private TipOverlayView overlayView;
    private TipManager tipController;

    @Override
    public void setModel(TipManager model)
    {
        tipController = model;
    }

    @Override
    public void attachView (TipOverlayView view)
    {
        Preconditions.checkNotNull(view);
        overlayView = view;
    }

    @Override
    public boolean handleTouch (int x, int y)
    {
        return tipController.handleTouch(x, y);
    }
}
