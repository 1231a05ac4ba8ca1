/*
 * Turns back presses on the release notes panel into a request to hide the fragment. showModel
 * supplies the EditorController used as router, so it must run before onBackPressed, or before
 * onMessage receives BACK_PRESSED. State, loading, visibility and snapshots are delegated to
 * EditorViewHelper.
 */
package com.norvero.shapicalx.releasenotes;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.editor.views.EditorViewHelper;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ReleaseNotesPresenterImpl implements ReleaseNotesPresenter {
    private ReleaseNotesView view;
    private EditorController router;

    @Override
    public void restoreState(Bundle state) {
        EditorViewHelper.restoreSnapshot(this, state);
    }

    @Override
    public void showModel(EditorController m) {
        router = m;
    }

    @Override
    public void attachView(ReleaseNotesView v) {
        Preconditions.checkNotNull(v);
        view = v;
    }

    @Override
    public void setLoading(boolean loading) {
        EditorViewHelper.setAnimated(this, loading);
    }

    @Override
    public boolean onMessage(Message message) {
        // BACK_PRESSED is handled and reported as consumed by returning true; any other message
        // type returns false and is left unhandled here.
        switch(message.getType()) {
            case BACK_PRESSED:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean frozen) {
        EditorViewHelper.setFrozen(this, frozen);
    }

    @Override
    public int getHeight() {
        return EditorViewHelper.getStateVersion(this);
    }

    @Override
    public Bundle getSnapshot() {
        return EditorViewHelper.saveSnapshot(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
        // If showModel has not run yet, router is still null and this call throws a
        // NullPointerException.
        router.onAction(ActionType.HIDE_FRAGMENT, null, null);
    }
}
