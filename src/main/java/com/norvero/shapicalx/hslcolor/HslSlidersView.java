/*
 * Extends EditablePresenter over HslSlidersPresenter and adds showColor, which takes an HSL color.
 */
package com.norvero.shapicalx.hslcolor;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface HslSlidersView extends EditablePresenter<HslSlidersPresenter> {
    void showColor(HSL color);
}
