/*
 * A FrameLayout whose vertical translation is set as a fraction of its height through getYFraction
 * and setYFraction. When height is still 0, the fraction is kept and a pre-draw listener applies
 * it after layout.
 */
package com.norvero.shapicalx.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SlidingFrameLayout extends FrameLayout {

    float _yFraction = 0.0f;
    /**
     * Holds the one listener created per layout. Later zero-height calls reuse it instead of
     * adding more.
     */
    ViewTreeObserver.OnPreDrawListener _preDrawListener = null;

    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getYFraction() {
        return this._yFraction;
    }

    public void setYFraction(float fraction) {
        this._yFraction = fraction;
        if (getHeight() == 0) {
            if (_preDrawListener == null) {
                _preDrawListener = new SlidingFrameLayoutPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(_preDrawListener);
            }
            return;
        }

        // With a height of 300 and a fraction of 1, the translation is 300, which moves the layout
        // down by its own height.
        float translationY =  getHeight() * fraction;
        setTranslationY(translationY);
    }

}
