/*
 * Operations the brush preview presenter calls on its view: preview size and maximum, brush type,
 * visibility, color as an int, and opacity.
 */
package com.norvero.shapicalx.f.brushpreview;

import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface BrushPreviewView extends EditablePresenter<BrushPreviewPresenter> {

    void setPreviewSize(float r);

    void setMaxSize(float max);

    void setBrushType(BrushType type);

    void showPreview();

    void hidePreview();

    void setPreviewColor(int color);

    void setOpacity(float opacity);
}
