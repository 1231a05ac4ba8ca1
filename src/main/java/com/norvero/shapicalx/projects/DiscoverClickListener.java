/*
 * Forwards a click on the discover button to the fragment's onDiscoverClick, which asks the
 * presenter to open the discover screen.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class DiscoverClickListener implements View.OnClickListener {
  private final ProjectsFragment fragment;

  public DiscoverClickListener(ProjectsFragment projectsFragment) {
    this.fragment = projectsFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onDiscoverClick(view);
  }
}
