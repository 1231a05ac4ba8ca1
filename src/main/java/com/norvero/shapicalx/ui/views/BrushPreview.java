/*
 * Previews a brush stamp centred in the view. The radius is maxSize times size, never below one
 * pixel, and the shape is filled with the colour at the given opacity. ROUND draws a circle,
 * SQUARE a square, and SOFT a circle with a radial fade.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.enums.BrushType;

public class BrushPreview extends View {

    private BrushType brushType = BrushType.SOFT;
    private float maxSize = 100;
    private float size = .5f;
    private int color = Color.WHITE;
    private float opacity = 1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushPreview(Context context) {
        super(context);
    }

    public BrushPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = maxSize * size;
        // Example: maxSize 100 and size 0.5 give a radius of 50.
        radius = Math.max(radius, 1);
        paint.setColor(color);
        paint.setShader(null);
        // Alpha is set after the colour, so opacity replaces the colour's own alpha; an opacity of
        // 0.5 gives 127.
        paint.setAlpha((int) (opacity * 255));

        switch (brushType) {
            case SOFT: {
                // Fades from the colour at the centre to transparent at the radius, then falls
                // through to ROUND, which draws the circle with this shader.
                RadialGradient gradient = new RadialGradient(
                    cx, cy,
                    radius,
                    new int[] { color, Color.argb(0, 255, 255, 255) },
                    new float[] { 0, 1 },
                    Shader.TileMode.CLAMP
                );
                paint.setShader(gradient);
            }

            case ROUND: {
                canvas.drawCircle(cx, cy, radius, paint);
                break;
            }

            case SQUARE: {
                canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
                break;
            }
        }
    }

    /**
     * This setter and setMaxSize do not call invalidate, so the change appears on the next redraw.
     */
    public void setBrushType(BrushType brushType) {
        this.brushType = brushType;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        invalidate();
    }

    public void setSize(float size) {
        this.size = size;
        invalidate();
    }
}
