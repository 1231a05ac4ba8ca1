/*
 * Reports every touch as not handled, so the view's own touch handling still runs.
 */
package com.norvero.shapicalx.panels;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
};
