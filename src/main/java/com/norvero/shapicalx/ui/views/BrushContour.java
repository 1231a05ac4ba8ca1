/*
 * Draws a brush outline: a two-tone ring of the brush radius and, for MAGIC, a filled two-tone
 * disc of avgColorRadius. Both are centred offset pixels above the stored position. When the
 * offset is positive, a small two-tone dot is also drawn at the stored position itself. Each
 * setter stores its value and requests a redraw.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.BrushType;

public class BrushContour extends View {

    /**
     * Each shape is drawn twice, highlight first and then shadow inset by strokeWidth, so the
     * outline stays visible on both light and dark content.
     */
    private static final int shadowColor = Color.argb(190, 0, 0, 0);
    private static final int highlightColor = Color.argb(190, 255, 255, 255);

    private Point2f position = new Point2f();
    private BrushType brushType = BrushType.SOFT;
    private float radius = 100;
    private float offset = 0;
    private float avgColorRadius = 1;
    private float strokeWidth;
    private float dotRadius;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.argb(63, 255, 255, 255);

    public BrushContour(Context context) {
        super(context);
    }

    public BrushContour(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.getTheme().obtainStyledAttributes(
            attributeSet, Styleables.BrushContour, 0, 0);

        // Styled attribute 0 is the stroke width and attribute 1 is the dot radius, both in whole
        // pixels, defaulting to 4 and 10.
        strokeWidth = a.getDimensionPixelSize(0, 4);
        dotRadius = a.getDimensionPixelSize(1, 10);
        a.recycle();
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        // MAGIC has no break, so after drawing its disc it falls into SOFT and also gets the ring;
        // any other brush type draws no contour.
        switch (brushType) {
            case MAGIC: {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(highlightColor);
                canvas.drawCircle(position.x, position.y - offset, avgColorRadius, paint);
                paint.setColor(shadowColor);
                canvas.drawCircle(position.x, position.y - offset, avgColorRadius - strokeWidth, paint);
            }

            case SOFT: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(highlightColor);
                canvas.drawCircle(position.x, position.y - offset, radius, paint);
                paint.setColor(shadowColor);
                canvas.drawCircle(position.x, position.y - offset, radius - strokeWidth, paint);
                break;
            }
        }

        if (offset > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(highlightColor);
            canvas.drawCircle(position.x, position.y, dotRadius, paint);
            paint.setColor(shadowColor);
            canvas.drawCircle(position.x, position.y, dotRadius - strokeWidth, paint);
        }
    }

    public void setAVGColorRadius(float r) {
        avgColorRadius = r;
        invalidate();
    }

    public void setBrushType(BrushType bt) {
        brushType = bt;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOffset(float offset) {
        // Shifts the stored y by the change in offset. With position (x, 200) and offset 0,
        // setOffset(50) makes y 250, so the contour is still drawn at 200 and the dot appears 50
        // px below it.
        position.y += offset - this.offset;
        this.offset = offset;
        invalidate();
    }

    public void setPos(Point2f pos) {
        position.set(pos);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
