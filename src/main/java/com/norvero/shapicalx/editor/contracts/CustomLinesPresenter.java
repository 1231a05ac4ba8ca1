/*
 * Adds joint and stroke style setters to the EditorView contract, parameterised with
 * CustomLinesView as the type it attaches.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;

public interface CustomLinesPresenter extends EditorView<CustomLinesView> {
    void setJointsStyle(PointStyle pointStyle);
    void setStrokeStyle(StrokeStyle strokeStyle);
}
