/*
 * Forwards a click on the tips button to onTipsClick, which asks the navigator to show tutorials.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class TipsClickListener implements View.OnClickListener {
  private final ProjectsFragment fragment;
  public TipsClickListener(ProjectsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onTipsClick(view);
  }
}
