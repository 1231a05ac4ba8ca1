/*
 * Reports every touch as handled, so the view's own touch handling never runs for it.
 */
package com.norvero.shapicalx.panels;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
};
