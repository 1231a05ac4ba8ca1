/*
 * Drives the merge screen. openMergeFragment hides the panels and shows an AddFragment. A
 * confirmation and a back press end the merge the same way: the merge FBOs are updated, then the
 * app returns to the previous screen. showModel and attachView must run first, since actions go
 * through host and setVisible goes to view.
 */
package com.norvero.shapicalx.layers.presenter;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.addScreen.AddFragment;
import com.norvero.shapicalx.layers.contract.MergePresenter;
import com.norvero.shapicalx.layers.contract.MergeView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class MergePresenterImpl implements MergePresenter {

    private EditorController host;
    private MergeView view;
    private AppSettings preferences;

    @Override
    public void onMergeConfirmed() {
        finishMerge();
    }

    @Override
    public void openMergeFragment() {
        host.onAction(ActionType.HIDE_PANELS, null, null);
        host.onAction(ActionType.SHOW_FRAGMENT, new AddFragment(), null);
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        preferences = host.getPreferences();
    }

    @Override
    public void attachView(MergeView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        // A back press finishes the merge and is consumed by returning true; every other message
        // type returns false.
        switch (msg.getType()) {
            case BACK_PRESSED:
                finishMerge();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    private void finishMerge() {
        // The FBO update is requested before the action that leaves this screen.
        host.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        host.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }
}
