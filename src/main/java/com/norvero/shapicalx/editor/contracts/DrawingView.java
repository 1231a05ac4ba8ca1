/*
 * Collects drawing state through setters: a segment given by its two endpoints, the start and last
 * points, bounds as a RectF, a point style and a point radius.
 */
package com.norvero.shapicalx.editor.contracts;

import android.graphics.RectF;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.PointStyle;

public interface DrawingView extends EditablePresenter<DrawingPresenter> {
    /**
     * Redraws the segments and points given through the setters.
     */
    void redraw();
    void setSegment(Point2f start, Point2f end);

    void setStartPoint(Point2f startPoint);

    void setBounds(RectF bounds);

    void setPointStyle(PointStyle pointStyle);

    void setLastPoint(Point2f lastPoint);

    void setPointRadius(float pointRadius);
}
