/*
 * Wraps the presenter so its mask inversion can be queued on the GL thread as a Runnable.
 */
package com.norvero.shapicalx.editor.eraser.impl;

public final class InvertMaskTask implements Runnable {

    private final EraserPanelPresenterImpl presenter;

    public InvertMaskTask(EraserPanelPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.invertAndApplyMask();
    }
}
