/*
 * Fills a circle of the icon diameter at the canvas center, in a gray set by the paint's alpha.
 */
package com.norvero.shapicalx.ui.views.shapefills;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.utils.DisplayConstants;

public class AlphaCircleShape implements CanvasDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        int alpha = paint.getAlpha();
        // Alpha 128 gives a half-opaque mid gray; the color and style stay set on the paint.
        paint.setColor(Color.argb(alpha, alpha, alpha, alpha));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float)canvas.getWidth()/2f, (float)canvas.getHeight()/2f , (float) DisplayConstants.effectIconSize/2f, paint);
    }
}
