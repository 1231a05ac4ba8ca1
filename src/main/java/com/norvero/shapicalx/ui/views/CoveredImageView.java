/*
 * Reveals the image from left to right. startAnimation arms the effect, and each draw clips the
 * canvas to a growing share of its width, then requests another frame until the duration has
 * passed.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CoveredImageView extends AppCompatImageView {

    private long startTime;
    private long endTime;
    private int duration;
    private Rect clipBounds = new Rect();
    private boolean animating = false;

    public CoveredImageView(Context context) {
        super(context);
    }

    public CoveredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoveredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation(int duration) {
        this.animating = true;
        // -1 means timing starts at the first frame drawn, not at this call.
        this.startTime = -1;
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            if (this.startTime == -1) {
                this.startTime = SystemClock.uptimeMillis();
                this.endTime = this.startTime + this.duration;
            }

            canvas.getClipBounds(clipBounds);
            long curTime = SystemClock.uptimeMillis();

            // Once the end time is reached, the clip is skipped and the flag is cleared, so the
            // whole image draws and no further frames are requested.
            if (curTime < endTime) {
                // Elapsed share of the duration: with 400 ms at 100 ms in, t is 0.25 and an 800 px
                // wide clip keeps its left 200 px.
                float t = (float) (curTime - startTime) / (duration * 1f);
                int w = Math.round(clipBounds.width() * t);
                clipBounds.right = clipBounds.left + w;
                canvas.clipRect(clipBounds);
            } else
                animating = false;
        }

        super.onDraw(canvas);

        if (animating)
            invalidate();
    }
}
