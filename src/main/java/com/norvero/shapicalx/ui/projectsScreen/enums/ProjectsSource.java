/*
 * Names the two sources a projects list can draw from: templates or projects.
 */
package com.norvero.shapicalx.ui.projectsScreen.enums;

public enum ProjectsSource {
    TEMPLATES,
    PROJECTS
}
