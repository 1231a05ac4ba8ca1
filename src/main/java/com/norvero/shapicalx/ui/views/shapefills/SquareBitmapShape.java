/*
 * Like BitmapShape, but the bounds set by the parent constructor are replaced so the bitmap fills
 * the whole icon view without padding.
 */
package com.norvero.shapicalx.ui.views.shapefills;

import android.content.Context;
import android.graphics.RectF;

import com.norvero.shapicalx.utils.DisplayConstants;

public class SquareBitmapShape extends BitmapShape {

    public SquareBitmapShape(Context context, int resourceId) {
        super(context, resourceId);
        bounds = new RectF(0, 0, DisplayConstants.effectIconViewSize, DisplayConstants.effectIconViewSize);
    }

}
