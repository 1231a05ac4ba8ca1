/*
 * Declares the setters the presenter uses to push the stored eraser settings (brush mode, radius,
 * hardness, opacity, spacing and brush type) onto the panel's controls.
 */
package com.norvero.shapicalx.editor.eraser.contract;

import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.BrushType;

public interface EraserPanelView extends EditablePresenter<EraserPanelPresenter> {

    void setBrushMode(EraserEffect.BrushMode brushMode);

    void setRadius(float radius);

    void setHardness(float hardness);

    void setOpacity(float opacity);

    void setSpacing(float offset);

    void setBrushType(BrushType brushType);

}
