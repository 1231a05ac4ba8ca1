/*
 * Message of type PROJECTS_SOURCE_CHANGED that carries the newly chosen ProjectsSource; the tabs
 * fragment sends it, and the screen presenter swaps its displayed list when it arrives.
 */
package com.norvero.shapicalx.projects.message;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.projectsScreen.enums.ProjectsSource;

public class ProjectsSourceChangedMessage extends Message {
    private ProjectsSource source;

    public ProjectsSourceChangedMessage(ProjectsSource source) {
        super(MsgType.PROJECTS_SOURCE_CHANGED);
        this.source = source;
    }

    public ProjectsSource getSource() {
        return source;
    }
}
