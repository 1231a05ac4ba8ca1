package com.norvero.shapicalx.projects;

/**
 * Item callbacks whose positions index the list the presenter currently shows.
 */
public interface ProjectItemListener {
  /**
   * Called on project item click.
   *
   * @param position - item position
   */
  void onItemClick(int position);

  /**
   * Called on option menu button click.
   *
   * @param position - item position
   */
  void onItemMenuClick(int position);
}
