/*
 * Hands its drawing to a CanvasDrawer along with a paint that reflects the selection state. When
 * selected, the paint gives full colour and opacity; otherwise it gives greyscale at reduced
 * alpha.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomRendererView extends View {
    private Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint filteredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CanvasDrawer customRenderer;

    public CustomRendererView(Context context) {
        super(context);
    }

    public CustomRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomRenderer(CanvasDrawer value) {
        customRenderer = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (customRenderer != null) {
            // The working paint is reset from basePaint before each draw, so changes the drawer
            // makes to it do not carry into the next frame.
            filteredPaint.set(basePaint);
            customRenderer.draw(canvas, filteredPaint);
        } else
            canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public void setSelected(boolean value) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the filter greyscale. Alpha 0xBF is 191 of 255, about 75 percent
        // opacity.
        colorMatrix.setSaturation(value ? 1 : 0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        basePaint.setColorFilter(filter);
        basePaint.setAlpha(value ? 0xFF : 0xBF);
        basePaint.setDither(true);
        filteredPaint.set(basePaint);
        invalidate();
    }
}
