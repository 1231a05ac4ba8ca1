/*
 * Forwards a click on the upgrade button to onUpgradeClick, which opens the store; the button is
 * hidden once unlock_all is purchased.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class UpgradeClickListener implements View.OnClickListener {
  private final ProjectsFragment presenter;
  public UpgradeClickListener(ProjectsFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View v) {
    presenter.onUpgradeClick(v);
  }
}
