/*
 * Turns the fragment's clicks and back presses into EditorController actions. Every path
 * dispatches HIDE_FRAGMENT first. Duplicate and delete then send a ProjectActionMessage to panels
 * through MSG_TO_PANELS. The controller arrives only through showModel, so any click before that
 * would dereference a null actionDispatcher. No state is saved, and most lifecycle hooks do
 * nothing.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ProjectOptionsPresenterImpl
    implements ProjectOptionsPresenter {

    private ProjectOptionsView view;
    /**
     * Set by showModel and used by every click handler.
     */
    private EditorController actionDispatcher;

    @Override
    public void onCloseClicked() {
        actionDispatcher.onAction(ActionType.HIDE_FRAGMENT, null, null);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void showModel(final EditorController model) {
        this.actionDispatcher = model;
    }

    @Override
    public void attachView(final ProjectOptionsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    /**
     * Returns null, so there is no presenter state to restore.
     */
    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(final Bundle savedSnapshot) {}

    @Override
    public void setVisible(final boolean visible) {}

    @Override
    public void setLoading(final boolean loading) {}

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void onCreate() {}

    /**
     * Returns true only for BACK_PRESSED, which closes the panel as the cancel button does. Every
     * other type returns false.
     */
    @Override
    public boolean onMessage(final Message msg) {
        switch (msg.getType()) {
            case BACK_PRESSED:
                onCloseClicked();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDuplicateClicked() {
        // The hide action is dispatched before the DUPLICATE message.
        onCloseClicked();
        actionDispatcher.onAction(ActionType.MSG_TO_PANELS,
                new ProjectActionMessage(ProjectAction.DUPLICATE), null);
    }

    @Override
    public void onDeleteClicked() {
        onCloseClicked();
        actionDispatcher.onAction(ActionType.MSG_TO_PANELS,
                new ProjectActionMessage(ProjectAction.DELETE), null);
    }
}
