/*
 * Wraps showTips in a Runnable so UndoRedoPresenterImpl.onCreate can post it to run after a delay.
 */
package com.norvero.shapicalx.editor.presenters;

class ShowTipsTask implements Runnable {
    final UndoRedoPresenterImpl presenter;

    ShowTipsTask(UndoRedoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.showTips();
    }
}
