/*
 * Builds once a circular crop of the given bitmap, turned 180 degrees, in an icon-sized bitmap;
 * each draw places that cached crop centered in the icon view.
 */
package com.norvero.shapicalx.ui.views.shapefills;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.utils.DisplayConstants;

public class MaskedBitmapShape implements CanvasDrawer {
    private Bitmap maskBitmap;
    private float offset;

    public MaskedBitmapShape(Bitmap bitmap) {
        offset = (float) (DisplayConstants.effectIconViewSize - DisplayConstants.effectIconSize) / 2f;
        maskBitmap = Bitmap.createBitmap(DisplayConstants.effectIconSize, DisplayConstants.effectIconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);
        // The circle only supplies alpha; its black color does not reach the result.
        canvas.drawCircle((float)canvas.getWidth()/2f, (float)canvas.getHeight()/2f , (float) DisplayConstants.effectIconSize/2f, maskPaint);
        // SRC_IN keeps bitmap pixels only where the circle has alpha, scaled by it, which keeps
        // the anti-aliased edge.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix transform = new Matrix();
        transform.setRotate(180, DisplayConstants.effectIconSize/2, DisplayConstants.effectIconSize/2);
        canvas.drawBitmap(bitmap, transform, maskPaint);

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Centers the icon, e.g. view 60 and icon 40 give offset 10.
        canvas.drawBitmap(maskBitmap, offset, offset, paint);
    }
}
