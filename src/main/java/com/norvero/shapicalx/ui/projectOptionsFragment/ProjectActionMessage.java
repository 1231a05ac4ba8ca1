/*
 * A PROJECT_ACTION message that carries one ProjectAction. ProjectOptionsPresenterImpl sends it to
 * panels for duplicate and delete.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ProjectActionMessage extends Message {

    private ProjectAction action;

    public ProjectActionMessage(ProjectAction action) {
        super(MsgType.PROJECT_ACTION);
        this.action = action;
    }

    public ProjectAction getAction() {
        return action;
    }
}
