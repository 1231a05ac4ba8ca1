/*
 * Runnable that, when run, copies the history stack's current canUndo and canRedo onto the
 * presenter's view, reading them at that moment rather than when it was created.
 */
package com.norvero.shapicalx.features.tools;

import com.norvero.shapicalx.historycache.HistoryStack;

class ToolsStateUpdater implements Runnable {

    final HistoryStack state;
    final ToolsPresenterImpl presenter;

    ToolsStateUpdater(ToolsPresenterImpl presenter, HistoryStack state) {
        this.presenter = presenter;
        this.state = state;
    }

    @Override
    public void run() {
        presenter.view.setUndoEnabled(state.canUndo());
        presenter.view.setRedoEnabled(state.canRedo());
    }
}
