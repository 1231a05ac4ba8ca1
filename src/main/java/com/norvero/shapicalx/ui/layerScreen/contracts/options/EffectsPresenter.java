/*
 * Declares an EditorView contract over EffectsView for choosing an EffectName, fetching a preview
 * Bitmap and refreshing.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import android.graphics.Bitmap;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.EffectName;

public interface EffectsPresenter extends EditorView<EffectsView> {
    void onEffectSelected(EffectName effectName);
    Bitmap getPreviewBitmap();
    void refresh();
}
