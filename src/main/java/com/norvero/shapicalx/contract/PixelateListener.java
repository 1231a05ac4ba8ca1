/*
 * Implemented by PixelatePresenter; PixelateFragment calls it with user slider progress divided by
 * the slider maximum.
 */
package com.norvero.shapicalx.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface PixelateListener extends EditorView<PixelateView> {
    public void onPixelSizeChanged(final float value);
    public void onIntensityChanged(final float value);
}
