/*
 * A horizontal slider for one HSL component, chosen by sliderType. The bar is a one-pixel-high
 * bitmap of colours sampled along that component, stretched between the padded edges. For
 * saturation and lightness the other two components come from hsl; for hue they are fixed at 0.5.
 * position is a 0–1 fraction that places the thumb. Touches set it and report it to the listener,
 * scaled to 0–360 for hue. setColor and setComponent update hsl and the bar; the plain setters
 * only store values, and the thumb follows only after updatePosition.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.enums.HSLComponentName;
import com.norvero.shapicalx.utils.Utils;

public class HSLSlider extends View implements View.OnTouchListener {
    private OnHSLValueChangeListener listener;

    //
    // Settings
    //

    private float barHalfHeight = 2.5f, thumbRadius = 5f;
    private HSLComponentName sliderType = HSLComponentName.HUE;

    //
    //  Data
    //

    private HSL hsl = new HSL(0, 0.5f, 0.5f);
    /**
     * Thumb location as a fraction of the bar length, from 0 to 1; for hue it is hue / 360.
     */
    private float position = 0;

    //
    //  Output
    //

    private RectF barRect = new RectF();
    /**
     * Rebuilt when the other components change, and stretched into barRect when drawn.
     */
    private Bitmap gradientBitmap;
    private Paint paint = new Paint();

    public HSLSlider(Context context) {
        super(context);
        setOnTouchListener(this);
        paint.setAntiAlias(true);
        rebuildBitmap();
    }

    public HSLSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.HSLSlider, 0, 0);

        // The attribute value indexes HSLComponentName in declaration order; an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        sliderType = HSLComponentName.values()[a.getInt(1, 0)];
        // The attribute is the full bar height, stored halved: the default 5 gives 2.5.
        barHalfHeight = a.getDimension(0, 5) / 2;
        thumbRadius = a.getDimension(2, 5);
        a.recycle();

        // Non-hue sliders start mid-bar, matching the 0.5 defaults in hsl.
        position = sliderType == HSLComponentName.HUE ? 0 : 0.5f;

        paint.setAntiAlias(true);

        rebuildBitmap();
        setOnTouchListener(this);
    }

    private void rebuildBitmap() {
        // One sample per whole degree for hue, 0 to 360 inclusive, and one per hundredth for the
        // others, 0 to 1 inclusive.
        int colorsCount = sliderType == HSLComponentName.HUE ? 361 : 101;

        int colors[] = new int[colorsCount];

        // The hue bar ignores hsl, so it always shows the full spectrum at fixed saturation and
        // lightness.
        HSL workingHSL = sliderType == HSLComponentName.HUE ?
                new HSL(0, 0.5f, 0.5f) : new HSL(hsl);

        for (int i = 0; i < colorsCount; i++) {
            // With 101 samples, i = 25 gives pos 0.25.
            float pos = (float) i / (colorsCount - 1);
            switch (sliderType) {
                case HUE :
                    workingHSL.h = pos * 360;
                    break;

                case SATURATION :
                    workingHSL.s = pos;
                    break;

                case LIGHTNESS :
                    workingHSL.l = pos;
                    break;
            }
            colors[i] = workingHSL.toColor();
        }
        gradientBitmap = Bitmap.createBitmap(colors, colorsCount, 1,  Bitmap.Config.ARGB_8888);
    }

    public void refresh() {
        rebuildBitmap();
        invalidate();
    }

    public void setComponent(HSLComponentName componentName, float value) {
        // A slider ignores updates to its own component; only the other two shape its bar.
        if (sliderType == componentName) {
            return;
        }
        hsl.set(componentName, value);
        refresh();
    }

    //
    //  Setters methods
    //

    public void setOnHSLValueChangeListener(OnHSLValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Needed after the plain setters for the thumb to move; it does not redraw.
     */
    public void updatePosition() {
        if (sliderType == HSLComponentName.HUE) {
            position = hsl.h / 360;
        } else {
            position = sliderType == HSLComponentName.SATURATION ?
                    hsl.s : hsl.l;
        }
    }

    public float getHue() {
        return hsl.h;
    }

    public float getLightness() {
        return hsl.l;
    }

    public float getSaturation() {
        return hsl.s;
    }

    public void setHue(float hue) {
        hsl.h = hue;
    }

    public void setLightness(float lightness) {
        hsl.l = lightness;
    }

    public  void setSaturation(float saturation) {
        hsl.s = saturation;
    }

    public HSLComponentName getSliderType() {
        return sliderType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float yCenter = getHeight() / 2f;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // The thumb's centre is inset by thumbRadius. With padding 0, thumbRadius 5 and width 110,
        // left is 5 and right is 105, so position 0.25 puts the thumb at 30.
        float thumbX = left + (right - left) * position;

        canvas.drawColor(Color.TRANSPARENT);

        barRect.set(left, yCenter - barHalfHeight, right, yCenter + barHalfHeight);
        // A null source rectangle stretches the whole bitmap over the bar.
        canvas.drawBitmap(gradientBitmap, null, barRect, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, yCenter, thumbRadius, paint);
    }

    //
    //  Touch listener
    //

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float len = right - left;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE :
            case MotionEvent.ACTION_DOWN :
                // The finger's distance from left is clamped to the bar, then divided by its
                // length. With len 100, a finger 130 past left gives position 1.
                position = Utils.clamp(event.getX() - left, 0, len) / len;
                if (listener != null) {
                    listener.onHSLValueChanged(this,
                            sliderType == HSLComponentName.HUE ? position * 360 : position);
                }
                invalidate();
            break;
        }
        // Always consumes the event, so the whole gesture stays with the slider.
        return true;
    }

    public void setColor(HSL c) {
        hsl.set(c);

        // The hue bar does not depend on hsl, so only the other sliders rebuild.
        if (sliderType != HSLComponentName.HUE) {
            rebuildBitmap();
            position = sliderType == HSLComponentName.SATURATION ? hsl.s : hsl.l;
        } else {
            position = hsl.h / 360;
        }

        invalidate();
    }


    //
    //  Listeners
    //

    public interface OnHSLValueChangeListener {
        void onHSLValueChanged(HSLSlider slider, float newValue);
    }
}
