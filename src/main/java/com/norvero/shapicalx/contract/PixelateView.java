/*
 * Implemented by PixelateFragment; PixelatePresenter pushes stored effect values through it, which
 * the fragment multiplies by each slider's maximum.
 */
package com.norvero.shapicalx.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface PixelateView extends EditablePresenter<PixelateListener> {
    public void setIntensity(final float value);
    public void setPixelSize(final float value);
}
