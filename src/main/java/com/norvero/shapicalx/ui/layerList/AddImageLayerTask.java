/*
 * Runnable carrying a handler and a bitmap, so that addImageLayer runs on the new thread that
 * LayerImageActionHandler.onBitmapReady starts for it.
 */
package com.norvero.shapicalx.ui.layerList;

import android.graphics.Bitmap;

public final class AddImageLayerTask
implements Runnable {
   private final LayerImageActionHandler handler;
   private final Bitmap bitmap;

   public AddImageLayerTask(LayerImageActionHandler handler, Bitmap bitmap) {
      this.handler = handler;
      this.bitmap = bitmap;
   }

   public final void run() {
      this.handler.addImageLayer(this.bitmap);
   }
}
