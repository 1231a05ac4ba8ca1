/*
 * Decodes a drawable resource once and draws it stretched into a square of icon size, centered
 * inside the larger icon view.
 */
package com.norvero.shapicalx.ui.views.shapefills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.utils.DisplayConstants;

public class BitmapShape implements CanvasDrawer {

    protected Bitmap bitmap;
    protected RectF bounds;

    public BitmapShape(Context context, int resourceId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Example: view size 60 and icon size 40 give padding 10, so bounds span 10 to 50 on both
        // axes.
        float padding = (DisplayConstants.effectIconViewSize - DisplayConstants.effectIconSize) / 2f;
        bounds = new RectF(padding, padding, DisplayConstants.effectIconSize + padding, DisplayConstants.effectIconSize + padding);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null source rectangle takes the whole bitmap.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
