/*
 * Turns undo, redo, new-path and reset requests into SignalMessages sent through the
 * EditorController host, and enables or disables the undo and redo buttons from incoming messages.
 * Undo and redo pass UndoListener and RedoListener as reply callbacks. Tips over the buttons are
 * posted on creation while the showCustomGraphicsTips preference is true, and a HIDE_TIPS message
 * clears it. showModel and attachView must both run first, since the other methods use host,
 * preferences and view.
 */
package com.norvero.shapicalx.editor.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.Rect;
import android.os.Bundle;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.editor.contracts.UndoRedoPresenter;
import com.norvero.shapicalx.editor.contracts.UndoRedoView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.DisplayConstants;

public class UndoRedoPresenterImpl implements UndoRedoPresenter {
    /**
     * view and host are package-private so the listener, task and tip configurator classes in this
     * package can reach them.
     */
    UndoRedoView view;
    EditorController host;
    private AppSettings preferences;
    private BillingManager config;

    /**
     * Example: a button at left 10, top 100, right 60, bottom 150 has height 50 and margin 10,
     * giving top 110 and bottom 50 - 10 + 110 = 150, so only the top moves in while left, right
     * and bottom stay.
     */
    Rect makeTipBounds(Rect buttonBounds) {
        final int verticalMargin = (int) (buttonBounds.height() * 0.2f); // 20%
        final int top = buttonBounds.top + verticalMargin;
        final int bottom = buttonBounds.height() - verticalMargin + top;
        return new Rect(buttonBounds.left, top,
                buttonBounds.left + buttonBounds.width(), bottom);
    }

    private void removeTips() {
        // These ids must match the ones showTips uses; all three go out in one REMOVE_TIP action.
        final String[] ids = new String[] { "undoRedoTip", "resetTip", "newSegmentTip" };
        host.onAction(ActionType.REMOVE_TIP, ids, null);
    }

    final void showTips() {
        host.onAction(ActionType.SHOW_TIP, "undoRedoTip", new UndoTipConfigurator(this));
        host.onAction(ActionType.SHOW_TIP, "resetTip", new ResetTipConfigurator(this));
        host.onAction(ActionType.SHOW_TIP, "newSegmentTip", new NewSegmentTipConfigurator(this));
    }

    /**
     * Returning null saves no state, matching the empty restoreState.
     */
    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void showModel(EditorController controller) {
        host = controller;
        config = controller.getProjectStore();
        preferences = controller.getPreferences();
    }

    @Override
    public void attachView(UndoRedoView view) {
        checkNotNull(view);
        this.view = view;
    }

    @Override
    public void undo() {
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new SignalMessage(MsgType.UNDO), new UndoListener(this));
    }

    @Override
    public void redo() {
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new SignalMessage(MsgType.REDO), new RedoListener(this));
    }

    @Override
    public void startNewPath() {
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                new SignalMessage(MsgType.START_NEW_PATH));
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void resetSegments() {
        // The reset goes to both the playground and the CONTROLS panel, playground first.
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new SignalMessage(MsgType.RESET_SEGMENTS), null);
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                new SignalMessage(MsgType.RESET_SEGMENTS));
    }

    @Override
    public boolean onMessage(Message message) {
        // Each paired case enables the button when the type is the ACTIVATE variant and disables
        // it otherwise; true means handled, false reports an unhandled type.
        switch (message.getType()) {
            case ACTIVATE_UNDO_BTN:
            case DEACTIVATE_UNDO_BTN:
                view.setUndoEnabled(message.getType() == MsgType.ACTIVATE_UNDO_BTN);
                break;
            case ACTIVATE_REDO_BTN:
            case DEACTIVATE_REDO_BTN:
                view.setRedoEnabled(message.getType() == MsgType.ACTIVATE_REDO_BTN);
                break;
            case DEACTIVATE_REDO_UNDO_BTNS:
                view.setUndoEnabled(false);
                view.setRedoEnabled(false);
                break;
            case HIDE_TIPS:
                // Clearing the preference also stops onCreate from scheduling tips and onDestroy
                // from removing them again.
                preferences.setBoolean("showCustomGraphicsTips", false);
                removeTips();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreate() {
        view.setRedoEnabled(false);
        view.setUndoEnabled(false);
        // Both buttons start disabled until ACTIVATE messages arrive; the tips are posted through
        // ShowTipsTask 100 past DisplayConstants.scaledSlideDuration.
        if (preferences.getBoolean("showCustomGraphicsTips"))
            host.postDelayed(new ShowTipsTask(this), DisplayConstants.scaledSlideDuration + 100);
    }

    @Override
    public void onDestroy() {
        if (preferences.getBoolean("showCustomGraphicsTips"))
            removeTips();
    }
}
