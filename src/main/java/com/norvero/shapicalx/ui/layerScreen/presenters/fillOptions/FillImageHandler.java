/*
 * Receives the bitmap chosen on the image chooser screen after MirrorOptionsPresenter switched to
 * a gallery or Unsplash source, and installs it as the active layer's mirror fill image.
 * onBitmapReady schedules applyFillImage on the GL thread through FillImageRunnable, then marks
 * the image as loaded. applyFillImage releases the previous mirror textures unless they came from
 * the background, stores the bitmap through Utils.storeBitmap for a cached copy, and sets the new
 * texture and the owner's current image source. It then posts actions to clear the trace, return
 * to the layer screen with the Fill button active, and hide loading.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;
import com.norvero.shapicalx.utils.Utils;

class FillImageHandler extends EditorController.BitmapCallback {
    /**
     * Read when the bitmap is applied, so the source recorded in the params is whatever the
     * owner's imageSource is at that moment.
     */
    final MirrorOptionsPresenter owner;

    FillImageHandler(MirrorOptionsPresenter owner, EditorController editor) {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        editor.runOnGlThread(new FillImageRunnable(this, bitmap));
        // This runs right after scheduling, so the loaded flag is set before applyFillImage has
        // necessarily executed on the GL thread.
        editor.setImageLoaded(true);
    }

    public void applyFillImage(Bitmap bitmap) {
        // Obtain params
        MirrorFillParams mirrorParams = (MirrorFillParams) editor.getLayerManager().getActiveLayer().getEffectParams(EffectName.MIRROR_FILL);
        // Release previous texture if needed
        if (mirrorParams.getMirrorImageSource() != ImageSource.BACKGROUND) {
            editor.releaseResource(mirrorParams.getMirrorTexture());
            editor.releaseResource(mirrorParams.getCachedMirrorTexture());
        }
        // Create and show texture
        mirrorParams.setMirrorTranslation((Point2f) null);
        // The cached resource wraps the bitmap stored to disk, and the live Texture is built from
        // the same bitmap.
        mirrorParams.setCachedMirrorTexture(new SmartCachedImageResource(Utils.storeBitmap(this.editor.getContext(), bitmap)));
        mirrorParams.setMirrorTexture(new Texture(bitmap, false));
        mirrorParams.setMirrorImageSource(owner.imageSource);
        // Show layer screen
        ScreenState screenState = new ScreenState(Screen.LAYER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activeBtn", NewLayerBPContract.BtnName.FILL);
        screenState.setPanelBundle(PanelType.BOTTOM, bundle);
        // The three actions are posted in this order: clear trace, switch to the layer screen,
        // then hide loading.
        this.editor.postAction(ActionType.CLEAR_TRACE, null, null);
        this.editor.postAction(ActionType.GO_TO_SCREEN, Screen.LAYER, screenState);
        this.editor.postAction(ActionType.HIDE_LOADING, null, null);
    }
}
