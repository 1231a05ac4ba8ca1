/*
 * Runnable holding a LayerListPresenter2 that calls its notifyActiveLayerChanged on whichever
 * thread runs it.
 */
package com.norvero.shapicalx.ui.layerList;

public final class PresenterInitTask
implements Runnable {
   private final LayerListPresenter2 presenter;

   public PresenterInitTask(LayerListPresenter2 presenter) {
      this.presenter = presenter;
   }

   public final void run() {
      this.presenter.notifyActiveLayerChanged();
   }
}
