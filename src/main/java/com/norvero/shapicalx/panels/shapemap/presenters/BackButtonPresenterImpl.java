/*
 * Routes back navigation to the editor controller: both a back request from the widget and a
 * BACK_PRESSED message end in a BACK_TO_PREVIOUS_SCREEN action. showModel must run before either
 * path because it stores the controller, and attachView must run before setVisible, which enables
 * or disables the attached widget. The other lifecycle and state hooks do nothing, the height is
 * reported as zero and no snapshot is kept.
 */
package com.norvero.shapicalx.panels.shapemap.presenters;

import android.os.Bundle;
import com.google.common.base.Preconditions;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.shapemap.contracts.BackButtonPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.BackButtonView;
import com.norvero.shapicalx.ui.enums.ActionType;

import static com.google.common.base.Preconditions.checkNotNull;

public class BackButtonPresenterImpl implements BackButtonView {
    private EditorController screen;
    private NavigationState toolbarState;
    private BackButtonPresenter view;

    private void goBack() {
        // Both trailing arguments are null, so going back carries no payload.
        screen.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void onBackRequested() {
        goBack();
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void showModel(EditorController screen) {
        //init screen
        this.screen = screen;
        toolbarState = this.screen.getScreenRouter();
    }

    @Override
    public void attachView(BackButtonPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public boolean onMessage(Message message) {
        // Only BACK_PRESSED is consumed and reported as handled; every other type returns false.
        switch (message.getType()) {
            case BACK_PRESSED:
                goBack();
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
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
