/*
 * Extends EditorView over HslSlidersView and adds applyColor, which takes an HSL color.
 */
package com.norvero.shapicalx.hslcolor;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;

public interface HslSlidersPresenter extends EditorView<HslSlidersView> {
    void applyColor(HSL color);
}
