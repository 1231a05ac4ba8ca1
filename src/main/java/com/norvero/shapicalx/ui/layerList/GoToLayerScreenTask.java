/*
 * Runnable that calls goToLayerScreen on its handler; addImageLayer hands it to
 * editor.runOnGlThread.
 */
package com.norvero.shapicalx.ui.layerList;

public final class GoToLayerScreenTask
implements Runnable {
   private final LayerImageActionHandler handler;

   public GoToLayerScreenTask(LayerImageActionHandler handler) {
      this.handler = handler;
   }

   public final void run() {
      this.handler.goToLayerScreen();
   }
}
