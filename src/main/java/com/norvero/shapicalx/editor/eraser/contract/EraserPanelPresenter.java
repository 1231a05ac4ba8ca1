/*
 * Declares the calls the eraser panel's controls make to change brush hardness, opacity, radius,
 * spacing, mode and type, and to start mask inversion.
 */
package com.norvero.shapicalx.editor.eraser.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface EraserPanelPresenter extends EditorView<EraserPanelView> {

    void setHardness(float hardness);

    void setOpacity(float opacity);

    void setRadius(float radius);

    void setModeRestore();

    void setModeErase();

    void setBrushOffset(float offset);

    void toggleBrushType();

    void applyMaskInBackground();

}
