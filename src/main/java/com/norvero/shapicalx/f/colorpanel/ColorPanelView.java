/*
 * View contract for the color panel; setColor3 receives the HSL color to display.
 */
package com.norvero.shapicalx.f.colorpanel;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ColorPanelView extends EditablePresenter<ColorPanelPresenter> {

    void setColor3(HSL color);
}
