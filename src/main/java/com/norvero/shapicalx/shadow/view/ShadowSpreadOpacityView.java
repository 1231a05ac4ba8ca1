/*
 * Display side of the shadow color panel, showing the color, spread and opacity set by a
 * ShadowColorView presenter.
 */
package com.norvero.shapicalx.shadow.view;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ShadowSpreadOpacityView extends EditablePresenter<ShadowColorView> {
    void setColor(HSL color);
    void setSpread(float spread);
    void setOpacity(float opacity);
}
