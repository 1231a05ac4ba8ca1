/*
 * Presenter contract for the color panel, adding setColor with an HSL value.
 */
package com.norvero.shapicalx.f.colorpanel;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;

public interface ColorPanelPresenter extends EditorView<ColorPanelView> {

    void setColor(HSL color);
}
