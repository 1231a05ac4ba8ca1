/*
 * Presenter contract for image gradient options, adding selectType for the type picked in the
 * panel.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import com.norvero.shapicalx.effects.ImageGradientEffect.IGType;
import com.norvero.shapicalx.editor.views.EditorView;

public interface ImageGradientPresenter extends EditorView<ImageGradientView> {
    void selectType(IGType type);
}
