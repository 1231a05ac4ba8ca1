/*
 * Declares an EditorView contract over OpacityView that resets opacity or sets it as a percent or
 * a float.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.blend;

import com.norvero.shapicalx.editor.views.EditorView;

public interface OpacityPresenter extends EditorView<OpacityView> {
    void resetOpacity();
    void setOpacityPercent(int percent);
    void setOpacity(float opacity);
}
