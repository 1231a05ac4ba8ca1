/*
 * Draws one or two points and, when both are set, a line between them. Both axes are scaled by the
 * canvas width, with y flipped and 0 at the center. setStartPoint and setEndPoint trigger a
 * redraw, while setPoints and setPointSizeFactor take effect on the next one. Each point is the
 * current PointStyle path scaled by customLinesPointSize times the size factor.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.utils.DisplayConstants;

/**
 * Special view for displaying point and lines for custom drawing.
 */

public class PointsView extends View {

    private Point2f startPoint, endPoint;
    private PointStyle pointStyle = PointStyle.DOT;
    private Path pointPath = new Path();
    private Matrix pointMatrix = new Matrix();
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pointSizeFactor = 1.f;

    public PointsView(Context context) {
        super(context);
    }

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styled attributes are obtained and released at once; no values are read from them.
        context.getTheme().obtainStyledAttributes(
                attrs,
                Styleables.PointsView,
                0, 0).recycle();
    }

    private void drawPoint(Point2f point, Canvas canvas) {

        float w = canvas.getWidth();
        float pointRadius = DisplayConstants.customLinesPointSize * pointSizeFactor;

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.WHITE);
        pointPath.set(pointStyle.getPath());
        // The scale is applied to a per-draw copy of the style path, so the PointStyle path keeps
        // its own size.
        pointMatrix.setScale(pointRadius, pointRadius);
        pointPath.transform(pointMatrix);
        canvas.save();
        // x maps to (x + 0.5) * w and y to (0.5 - y) * w, e.g. on a 400 px canvas the point (0.25,
        // 0.25) lands at 300, 100.
        canvas.translate(
                (+point.x + 0.5f) * w,
                (-point.y + 0.5f) * w);
        canvas.drawPath(pointPath, pointPaint);
        canvas.restore();
    }

    public void setPoints(Point2f start, Point2f end) {
        startPoint = start;
        endPoint = end;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float w = canvas.getWidth();
        if (startPoint != null && endPoint != null) {

            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setColor(Color.WHITE);
            pointPaint.setStrokeWidth(4);
            canvas.drawLine((+startPoint.x + 0.5f) * w,
                    (-startPoint.y + 0.5f) * w,
                    (+endPoint.x + 0.5f) * w,
                    (-endPoint.y + 0.5f) * w,
                    pointPaint);

            // The start point is drawn last, so it sits on top of the end point and the line.
            drawPoint(endPoint, canvas);
            drawPoint(startPoint, canvas);
        } else if (startPoint != null)
            drawPoint(startPoint, canvas);
    }

    public void setEndPoint(Point2f point) {

        // Clearing the end point moves the old end point into the start, so a finished segment
        // leaves its last point as the new start.
        if (point == null && endPoint != null)
            startPoint = endPoint;
        endPoint = point;
        invalidate();
    }

    public void setPointSizeFactor(float pointSizeFactor) {
        this.pointSizeFactor = pointSizeFactor;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
        invalidate();
    }

    public void setStartPoint(Point2f point) {
        startPoint = point;
        invalidate();
    }
}
