/*
 * Draws a bitmap resource stretched to fill whatever canvas it is given, as a CanvasDrawer for
 * custom-rendered views.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norvero.shapicalx.ui.views.CanvasDrawer;

public class GradientBitmapRenderer implements CanvasDrawer {

    protected Bitmap bitmap;
    private Rect sourceBounds = new Rect();
    private RectF targetBounds = new RectF();

    public GradientBitmapRenderer(Context context, int resourceId) {
        // The resource must decode to a bitmap; decodeResource returns null otherwise and the next
        // line would throw.
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        sourceBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Scaling ignores aspect ratio, so a 64x64 bitmap on a 200x100 canvas is stretched to
        // 200x100; both rects are reused so draw allocates nothing.
        targetBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(bitmap, sourceBounds, targetBounds, paint);
    }

}
