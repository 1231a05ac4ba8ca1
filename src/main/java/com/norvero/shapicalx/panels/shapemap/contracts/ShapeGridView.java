/*
 * Contract whose implementer handles taps and long presses on grid cells, identified by cell
 * index.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import android.graphics.RectF;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ShapeGridView extends EditorView<ShapeGridPresenter> {

    void onShapeClicked(int index, RectF selRect, float density);
    void onShapeLongPressed(int index);
}
