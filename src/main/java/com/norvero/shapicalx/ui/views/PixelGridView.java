/*
 * Draws grid lines over a given rectangle at each cell edge, fading them in as cells grow from 10
 * to 50 px. setGrid derives the cell size from the rectangle width and the column count, then
 * triggers a redraw; onDraw draws nothing while cells are under 10 px.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.utils.Utils;

public class PixelGridView extends View {

    private Paint gridPaint = new Paint();
    private int gridStrokeWidth = 1;
    private float pixelSize;
    private RectF gridBounds = new RectF();
    private int gridColor = Color.parseColor("#444444");

    public PixelGridView(Context context) {
        super(context);
    }

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(int col, int row, RectF gridBounds) {

        // Cells are square, so rows use the same size as columns; the bounds are stored only when
        // a cell is at least 10 px.
        pixelSize = gridBounds.width() / col;
        if (pixelSize >= 10) {
            this.gridBounds.set(gridBounds);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (pixelSize >= 10) {
            gridPaint.setStrokeWidth(gridStrokeWidth);
            gridPaint.setColor(gridColor);
            // Below 50 px the alpha is 255 times the value Utils.toRange gives for pixelSize over
            // the 10 to 50 range; from 50 px on the lines are opaque.
            if (pixelSize < 50) {
                int alpha = (int)(255 *
                        Utils.toRange(10, 50, 0, 1, pixelSize));
                gridPaint.setAlpha(alpha);
            }
            else
                gridPaint.setAlpha(255);
            // Each loop runs while i is below the bounds size divided by the cell size, e.g. width
            // 100 with size 20 draws lines at 0, 20, 40, 60 and 80, not at 100.
            for (int i = 0; i < gridBounds.width() / pixelSize; ++i)
                canvas.drawLine(gridBounds.left + i * pixelSize, gridBounds.top,
                        gridBounds.left + i * pixelSize, gridBounds.bottom, gridPaint);

            for (int i = 0; i < gridBounds.height() / pixelSize; ++i)
                canvas.drawLine(gridBounds.left, gridBounds.top + i * pixelSize,
                        gridBounds.right, gridBounds.top + i * pixelSize, gridPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
