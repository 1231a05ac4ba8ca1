/*
 * Drives the tools panel. It turns button actions into router actions and mirrors the history
 * stack's undo and redo availability onto the view. It also keeps a rolledUp flag that picks
 * between the expand and collapse icons and between the EXPAND and ROLL_UP actions. onCreate sets
 * up the buttons and registers this presenter as the history listener, and onDestroy unregisters
 * it. History changes reach the view through a ToolsStateUpdater posted to the router, and
 * getSnapshot and restoreState carry rolledUp under the key "rolledUp".
 */
package com.norvero.shapicalx.features.tools;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.historycache.HistoryStack;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ToolsPresenterImpl implements ToolsPresenter, HistoryStack.Listener {

    /**
     * Must be set through showModel before any action, onCreate or history change, since each of
     * these calls it directly.
     */
    public EditorController router;
    /**
     * ToolsStateUpdater reads this field directly when it runs.
     */
    public ToolsView view;

    /**
     * True when the panel is rolled up; it selects the expand icon and makes onExpandCollapse
     * request EXPAND.
     */
    protected boolean rolledUp;

    public ToolsPresenterImpl() {
        rolledUp = false;
    }

    @Override
    public void onUndo() {
        router.onAction(ActionType.UNDO, null, null);
    }

    @Override
    public void onRedo() {
        router.onAction(ActionType.REDO, null, null);
    }

    @Override
    public void onShowTutorials() {
        router.onAction(ActionType.SHOW_TUTORIALS, null, null);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives false, the same value a fresh presenter starts with.
            rolledUp = bundle.getBoolean("rolledUp", false);
        }
    }

    @Override
    public void showModel(EditorController router) {
        this.router = router;
    }

    @Override
    public void onChanged(HistoryStack state) {
        // Posted through the router instead of updating the view here; the updater reads canUndo
        // and canRedo when it runs, not when it is posted.
        router.post(new ToolsStateUpdater(this, state));
    }

    @Override
    public void attachView(ToolsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The loading flag is used as the rolled-up state: true shows the expand icon and false
        // shows the collapse icon.
        this.rolledUp = isLoading;
        if (rolledUp) {
            view.showExpandIcon();
        } else {
            view.showCollapseIcon();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility here only turns the buttons' enabled state on or off; nothing is hidden.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return router.getContext().getResources().getDimensionPixelSize(R.dimen.toolsPanelHeight);
    }

    @Override
    public Bundle getSnapshot() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("rolledUp", rolledUp);
        return bundle;
    }

    @Override
    public void onCreate() {
        // The tutorials button shows only while the router reports a non-null tutorial step.
        view.setTutorialsVisible(router.getTutorialStep() != null);

        view.setUndoVisible(true);
        view.setRedoVisible(true);
        view.setExpandVisible(false);

        if (rolledUp) {
            view.showExpandIcon();
        } else {
            view.showCollapseIcon();
        }
        view.setUndoEnabled(router.getHistory().canUndo());
        view.setRedoEnabled(router.getHistory().canRedo());

        // Registered after the initial undo/redo state is read, so later history changes reach
        // onChanged.
        router.getHistory().setListener(this);
    }

    @Override
    public void onDestroy() {
        router.getHistory().setListener((HistoryStack.Listener) null);
    }

    @Override
    public void onExpandCollapse() {
        // For example, rolledUp true requests EXPAND and false requests ROLL_UP; the flag itself
        // changes only in setLoading and restoreState.
        router.onAction(rolledUp ? ActionType.EXPAND : ActionType.ROLL_UP, null, null);
    }
}
