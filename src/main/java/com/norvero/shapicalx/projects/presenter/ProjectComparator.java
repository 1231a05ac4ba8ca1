/*
 * Singleton raw-typed Comparator that casts both arguments to Project and orders them by update
 * time, with the newest first and null entries ahead of all projects.
 */
package com.norvero.shapicalx.projects.presenter;

import com.norvero.shapicalx.Project;

import java.util.Comparator;

public final class ProjectComparator implements Comparator {
    public static final ProjectComparator INSTANCE = new ProjectComparator();

    private ProjectComparator() {
    }

    // null entries first, then the most recently updated projects
    @Override
    public final int compare(Object o, Object o1) {
        Project project = (Project) o;
        Project project2 = (Project) o1;
        // For update times 5 and 9 it returns 1, so the project updated at 9 sorts ahead; equal
        // times give 0.
        return project == null ? (project2 == null ? 0 : -1) : project2 == null ? 1 : project.getUpdateTime() < project2.getUpdateTime() ? 1 : project.getUpdateTime() > project2.getUpdateTime() ? -1 : 0;
    }
}
