/*
 * Presenter contract for the shadow color panel, receiving user edits of color, spread and
 * opacity.
 */
package com.norvero.shapicalx.shadow.view;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;

public interface ShadowColorView extends EditorView<ShadowSpreadOpacityView> {
    void setColor(HSL color);
    void setSpread(float spread);
    void setOpacity(float opacity);
}
