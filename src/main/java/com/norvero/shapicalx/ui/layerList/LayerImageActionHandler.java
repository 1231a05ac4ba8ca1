/*
 * Receives a bitmap from the editor and adds it as an image layer on a new background thread. On
 * that thread the bitmap is stored through Utils.storeBitmap, and the editor gets ADD_IMAGE_LAYER
 * with the bitmap and that result. The switch to the layer screen is then queued on the GL thread,
 * the loading indicator is hidden, and the image is marked as loaded.
 */
package com.norvero.shapicalx.ui.layerList;

import android.graphics.Bitmap;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.Utils;

class LayerImageActionHandler extends EditorController.BitmapCallback {
    final LayerListPresenter2 presenter;

    LayerImageActionHandler(LayerListPresenter2 presenter, EditorController editor) {
        super(editor);
        this.presenter = presenter;
    }

    public void goToLayerScreen() {
        editor.postAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        new Thread(new AddImageLayerTask(this, bitmap)).start();
    }

    public void addImageLayer(Bitmap bitmap) {
        editor.onAction(ActionType.ADD_IMAGE_LAYER, bitmap, Utils.storeBitmap(editor.getContext(), bitmap));
        editor.runOnGlThread(new GoToLayerScreenTask(this));
        editor.postAction(ActionType.HIDE_LOADING, null, null);
        editor.setImageLoaded(true);
    }

}
