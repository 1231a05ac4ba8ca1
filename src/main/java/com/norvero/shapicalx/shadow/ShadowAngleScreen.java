/*
 * Confirmation screen whose only customization is installing a new ShadowPresenter when it is
 * constructed.
 */
package com.norvero.shapicalx.shadow;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.shadow.presenter.ShadowPresenter;

public class ShadowAngleScreen extends ConfirmFragment {

  public ShadowAngleScreen() {
    setPresenter(new ShadowPresenter());
  }
}
