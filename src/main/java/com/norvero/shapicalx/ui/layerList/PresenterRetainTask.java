/*
 * Runnable that, when run, passes its LayerListPresenter2 to the static
 * LayerListPresenter2.showUnsplashChooser.
 */
package com.norvero.shapicalx.ui.layerList;

public final class PresenterRetainTask
implements Runnable {
   private final LayerListPresenter2 presenter;

   public PresenterRetainTask(LayerListPresenter2 presenter) {
      this.presenter = presenter;
   }

   public final void run() {
      LayerListPresenter2.showUnsplashChooser(this.presenter);
   }
}
