/*
 * A ConfirmFragment whose presenter is a new CurvesPanelPresenter, set once in the constructor.
 */
package com.norvero.shapicalx.panels.curves;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.adjustments.presenters.CurvesPanelPresenter;

public class PresenterFragment extends ConfirmFragment
{
    public PresenterFragment()
    {
        setPresenter(new CurvesPanelPresenter());
    }
}
