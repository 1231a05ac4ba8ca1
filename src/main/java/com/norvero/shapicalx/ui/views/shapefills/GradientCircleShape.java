/*
 * Fills a circle of icon diameter at the canvas center with a fixed top-to-bottom two-color linear
 * gradient.
 */
package com.norvero.shapicalx.ui.views.shapefills;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.utils.DisplayConstants;

public class GradientCircleShape implements CanvasDrawer {

    private Shader shader;

    public GradientCircleShape() {
        // Spans y 0 to the icon view height; CLAMP holds the end colors outside it.
        shader = new LinearGradient(0, 0, 0, DisplayConstants.effectIconViewSize, Color.rgb(59, 43,178),
                Color.rgb(221, 168, 232), Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The shader stays on the caller's paint after this call.
        paint.setShader(shader);
        canvas.drawCircle((float)canvas.getWidth()/2f, (float)canvas.getHeight()/2f , (float) DisplayConstants.effectIconSize/2f, paint);
    }
}
