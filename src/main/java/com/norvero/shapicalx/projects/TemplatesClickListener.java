/*
 * Forwards a click on the templates tab button to onTemplatesClick, which switches the list to
 * templates.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class TemplatesClickListener implements View.OnClickListener {
  private final ProjectsFragment fragment;
  public TemplatesClickListener(ProjectsFragment presenter) {
    this.fragment = presenter;
  }

  @Override
  public void onClick(View view) {
    fragment.onTemplatesClick(view);
  }
}
