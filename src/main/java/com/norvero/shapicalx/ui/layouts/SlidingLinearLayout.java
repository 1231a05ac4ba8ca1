/*
 * A LinearLayout whose vertical translation is set as a fraction of its height through
 * getYFraction and setYFraction. When height is still 0, the fraction is stored and a pre-draw
 * listener applies it after layout.
 */
package com.norvero.shapicalx.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {

    float _yFraction = 0.0f;
    /**
     * Created at most once per layout, so repeated early calls add only one listener.
     */
    ViewTreeObserver.OnPreDrawListener _preDrawListener = null;

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLinearLayout(Context context) {
        super(context);
    }

    public float getYFraction() {
        return this._yFraction;
    }

    public void setYFraction(float fraction) {
        this._yFraction = fraction;
        if (getHeight() == 0) {
            if (_preDrawListener == null) {
                _preDrawListener = new SlidingLinearLayoutPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(_preDrawListener);
            }
            return;
        }

        // A height of 200 and a fraction of -0.25 give a translation of -50, which lifts the
        // layout by a quarter of its height.
        float translationY =  getHeight() * fraction;
        setTranslationY(translationY);
    }

}
