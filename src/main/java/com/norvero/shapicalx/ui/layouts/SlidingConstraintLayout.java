/*
 * A ConstraintLayout that can be moved vertically by a fraction of its own height through
 * getYFraction and setYFraction. The X fraction pair is fixed: the getter returns 0 and the setter
 * ignores its argument. When height is still 0, the fraction is stored and a pre-draw listener
 * applies it once measured.
 */
package com.norvero.shapicalx.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SlidingConstraintLayout extends ConstraintLayout {

    /**
     * Package-private so the pre-draw listener can read the pending fraction.
     */
    float _yFraction = 0.0f;
    /**
     * Created at most once per layout, so repeated early calls register only one listener.
     */
    ViewTreeObserver.OnPreDrawListener _preDrawListener = null;

    public SlidingConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingConstraintLayout(Context context) {
        super(context);
    }

    public float getXFraction() {
        return 0;
    }

    public void setXFraction(float fraction) {}

    public float getYFraction() {
        return _yFraction;
    }

    public void setYFraction(float fraction) {
        _yFraction = fraction;
        // Before layout the height is unknown, so apply the fraction on the next pre-draw.
        if (getHeight() == 0) {
            if (_preDrawListener == null) {
                _preDrawListener = new SlidingConstraintLayoutPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(_preDrawListener);
            }
            return;
        }

        // With a height of 400, fraction 0.5 gives a translation of 200. Fraction -1 gives -400,
        // which shifts the layout up by its full height.
        float translationY =  getHeight() * fraction;
        setTranslationY(translationY);
    }

}
