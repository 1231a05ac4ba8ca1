/*
 * Runnable that, when run, passes its LayerListPresenter2 to the static
 * LayerListPresenter2.showGalleryChooser.
 */
package com.norvero.shapicalx.ui.layerList;

public final class PresenterReleaseTask
implements Runnable {
   private final LayerListPresenter2 presenter;

   public PresenterReleaseTask(LayerListPresenter2 presenter) {
      this.presenter = presenter;
   }

   public final void run() {
      LayerListPresenter2.showGalleryChooser(this.presenter);
   }
}
