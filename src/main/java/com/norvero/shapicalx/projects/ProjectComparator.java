/*
 * Orders projects newest first by update time and puts null ahead of any project. The presenter
 * sorts its saved list with it, so the null placeholder added in onCreate ends up at slot 0.
 */
package com.norvero.shapicalx.projects;

import com.norvero.shapicalx.Project;

import java.util.Comparator;

public final class ProjectComparator implements Comparator {
  public static final ProjectComparator INSTANCE = new ProjectComparator();

  @Override
  public int compare(Object first, Object second) {
    Project firstProject = (Project)first;
    Project secondProject = (Project)second;
    if (firstProject == null) {
      return secondProject == null ? 0 : -1;
    } else {
      // Equal update times give 0, so such a pair is reported as equal.
      return secondProject == null ? 1 : (firstProject.getUpdateTime() > secondProject.getUpdateTime() ? -1
          : (firstProject.getUpdateTime() < secondProject.getUpdateTime() ? 1 : 0));
    }
  }

  /**
   * The private constructor keeps INSTANCE as the only comparator.
   */
  private ProjectComparator() {}
}
