/*
 * Seek bar that treats the middle of its range as zero and colors the track from the view center
 * out to the progress: leftward for values below the middle, rightward for values above it. The
 * attribute constructor reads the track thickness and both colors. onDraw paints the whole
 * inactive track first, then the active part, then lets the seek bar draw on top.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.norvero.shapicalx.Styleables;

/**
 * Seek bar drawing a track that is filled from its center towards the current progress.
 */
public class StartPointSlider extends AppCompatSeekBar {

    // Thickness of the track line
    private int trackThickness;
    /**
     * Color of the track between the center and the progress; inactiveColor fills the whole track
     * underneath it.
     */
    private int activeColor;
    private int inactiveColor;

    private Rect trackRect = new Rect();
    private Paint trackPaint = new Paint();

    public StartPointSlider(Context context) {
        super(context);
    }

    public StartPointSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackRect = new Rect();
        trackPaint = new Paint();

        TypedArray a =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        Styleables.StartPointSlider,
                        0, 0);

        // Defaults to 2 dp, converted to pixels, when the attribute is missing.
        trackThickness = a.getDimensionPixelOffset(2,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f,
                        getResources().getDisplayMetrics()));

        activeColor = a.getColor(1, Color.WHITE);
        inactiveColor = a.getColor(0, Color.GRAY);
        a.recycle();
    }

    public StartPointSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        synchronized (this)
        {
            int max = getMax();
            // Half of max is the zero point, e.g. with max 100 a progress of 75 means +25 and a
            // progress of 20 means -30; at exactly the zero point no active part is drawn.
            int zero = getMax() / 2;
            int thumbOffset = getThumbOffset();
            int start = getPaddingStart();
            int end = getPaddingEnd();

            // draw inactive track
            trackRect.set(thumbOffset + start,
                    this.getHeight()/2 - trackThickness/2,
                    this.getWidth() - thumbOffset - end,
                    this.getHeight()/2 + trackThickness/2);
            trackPaint.setColor(inactiveColor);
            canvas.drawRect(trackRect, trackPaint);

            // draw active track
            if (getProgress()>zero) {
                // The right part grows from the view center in proportion to the progress over
                // half the range, e.g. width 400, end padding 20, max 100 and progress 75 give a
                // right edge of 200 + 180 * 25 / 50 = 290.
                trackRect.set(this.getWidth()/2,
                        this.getHeight()/2-trackThickness/2,
                        this.getWidth()/2 + (this.getWidth()/2-end)*(getProgress()-zero)/zero,
                        this.getHeight()/2 + trackThickness/2);
                trackPaint.setColor(activeColor);
                canvas.drawRect(trackRect, trackPaint);
            }

            // draw active track
            if (getProgress()<zero) {
                // This mirrors the right side using the start padding, e.g. width 400, start
                // padding 20, max 100 and progress 20 give a left edge of 200 - 180 * 30 / 50 =
                // 92.
                trackRect.set(this.getWidth()/2-(this.getWidth()/2-start)*
                                ((zero-getProgress()))/zero,
                        this.getHeight()/2-trackThickness/2,
                        this.getWidth()/2,
                        this.getHeight()/2 + trackThickness/2);
                trackPaint.setColor(activeColor);
                canvas.drawRect(trackRect, trackPaint);
            }

            {
                // The seek bar's own drawing runs last, so it is painted over the custom track.
                super.onDraw(canvas);
            }
        }
    }
}
