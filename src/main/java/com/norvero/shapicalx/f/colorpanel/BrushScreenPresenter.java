/*
 * Presenter contract for the brush screen: showing and hiding the brush panel, and setting the
 * brush mode, size ratio and intensity.
 */
package com.norvero.shapicalx.f.colorpanel;

import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.editor.views.EditorView;

public interface BrushScreenPresenter extends EditorView<BrushScreenView> {

    void showBrushPanel();

    void hideBrushPanel();

    void setBrushMode(BrushEffect.BrushMode mode);

    void setBrushSize(float ratio);

    void setIntensity(float hardness);
}
