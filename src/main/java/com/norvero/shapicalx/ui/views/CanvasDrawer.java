/*
 * Callback contract for drawing onto a given canvas with a supplied paint.
 */
package com.norvero.shapicalx.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CanvasDrawer {

    void draw(final Canvas canvas, final Paint paint);

}
