/*
 * Presenter contract for the curve editor, told when curves are reset and where the image area
 * lies.
 */
package com.norvero.shapicalx.adjustments.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface CurvesView
        extends EditorView<CurvesPanelView> {
    void resetCurves();

    void setImageRect(int left, int top, int right, int bottom);
}
