/*
 * Forwards a click on the extra button to onOptionsClick, which shows settings and clears the
 * search field focus.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class OptionsClickListener implements View.OnClickListener {
  private final ProjectsFragment fragment;
  public OptionsClickListener(ProjectsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onOptionsClick(view);
  }
}
