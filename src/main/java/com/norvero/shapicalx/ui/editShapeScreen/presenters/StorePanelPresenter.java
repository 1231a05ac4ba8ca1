/*
 * Presenter for the gradient presets panel on the edit-shape screen. Its only action forwards a
 * show-presets request to the EditorController as a SHOW_STORE action. The lifecycle, message and
 * visibility callbacks do nothing; getSnapshot returns null and getHeight returns 0. showModel
 * must run before showPresets, and attachView before setEnabled.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.gradient.contract.GradientPresetsPresenter;
import com.norvero.shapicalx.panels.gradient.contract.GradientPresetsView;
import com.norvero.shapicalx.ui.enums.ActionType;

import static com.google.common.base.Preconditions.checkNotNull;

public class StorePanelPresenter implements GradientPresetsView {
    private EditorController screen;
    private GradientPresetsPresenter view;

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
    }

    @Override
    public void attachView(GradientPresetsPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void restoreState(Bundle state) {
        // do nothing
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // do nothing

    }

    @Override
    public void setLoading(boolean loading) {}

    /**
     * Fails with a NullPointerException if attachView has not run, since view stays null until
     * then.
     */
    public void setEnabled(boolean enable) {
        view.setEnabled(enable);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void showPresets() {
        // Both extra arguments are null; the action type alone carries the request.
        screen.onAction(ActionType.SHOW_STORE, null, null);
    }
}
