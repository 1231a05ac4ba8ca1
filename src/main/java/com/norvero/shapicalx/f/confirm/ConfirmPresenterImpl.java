/*
 * Drives the confirm panel: OK applies the effect's parameters and Cancel restores them, both
 * through the EditorController. Back navigation is then handed to the controller's GL thread
 * inside a small runnable. A LOCK_NEXT message can lock the panel, after which OK opens the store
 * instead and the back key cancels. The controller arrives through showModel and must be set
 * before onCreate or any click, since every path uses it.
 */
package com.norvero.shapicalx.f.confirm;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ConfirmPresenterImpl implements ConfirmPresenter {
    protected ConfirmView view;
    protected EditorController navigator;

    /**
     * Starts unlocked; only LOCK_NEXT messages change it.
     */
    private boolean unlocked = true;


    @Override
    public void onApply() {
        if (unlocked) {
            // Back navigation is not posted here but from the runnable given to runOnGlThread, so
            // it happens only when that thread runs it.
            navigator.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
            navigator.runOnGlThread(new ApplyCompleteRunnable(this));
        } else {
            navigator.onAction(ActionType.SHOW_STORE, null, null);
        }
    }

    public void navigateBack() {
        navigator.postAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCancel() {
        navigator.onAction(ActionType.RESTORE_EFFECT_PARAMS, null, null);
        // Same deferral as onApply, but after restoring the previous parameters.
        navigator.runOnGlThread(new RestoreCompleteRunnable(this));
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
    public void restoreState(Bundle snapshot) {
    }

    @Override
    public void showModel(EditorController model) {
        this.navigator = model;
    }

    @Override
    public void attachView(ConfirmView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setVisible(boolean visible) {
        // The buttons are enabled exactly while the panel is visible.
        view.setEnabled(visible);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                // Back follows the lock: unlocked applies, locked cancels. Back therefore never
                // opens the store.
                if (unlocked) {
                    onApply();
                } else {
                    onCancel();
                }
                break;
            case LOCK_NEXT:
                unlocked = !((LockNextMessage) message).isLocked();
                break;

            default:
                // Unhandled types return false so other receivers can process the message.
                return false;
        }
        return true;
    }

    public void navigateBackAfterApply() {
        navigator.postAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void onCreate() {
        int layerId = navigator.getLayerManager().getEffectTitleRes();
        this.view.setTitle(layerId);

        HSL hsl = new HSL(navigator.getAverageColor());
        // Darkens the average colour for the title: a lightness of 0.5 becomes 0.4, and 1.0
        // becomes 0.8.
        hsl.l = Math.min(hsl.l * 0.8f, 0.8f);
        this.view.setAccentColor(hsl.toColor());
    }

}
