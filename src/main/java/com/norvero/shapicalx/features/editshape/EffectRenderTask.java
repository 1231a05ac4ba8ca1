/*
 * Runnable that EffectEditPresenter.setup queues to load the edited target's resource on the GL
 * thread.
 */
package com.norvero.shapicalx.features.editshape;

class EffectRenderTask implements Runnable {
    final EffectEditPresenter presenter;

    EffectRenderTask(EffectEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.target.getResource();
    }
}
