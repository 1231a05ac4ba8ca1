/*
 * Canvas over a bitmap whose four clipRect overloads report a non-empty clip without changing it,
 * so drawing can extend past requested rectangles.
 */
package com.norvero.shapicalx.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

// Canvas that ignores every clipRect request.
public class NoClipCanvas extends Canvas {

    public NoClipCanvas(final Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        // Other clip methods, such as clipPath, are not overridden and still clip.
        return true;
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return true;
    }

    @Override
    public boolean clipRect(Rect rect) {
        return true;
    }

    @Override
    public boolean clipRect(RectF rect) {
        return true;
    }
}
