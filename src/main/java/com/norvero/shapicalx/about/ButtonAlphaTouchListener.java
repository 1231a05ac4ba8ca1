/*
 * Gives settings buttons touch feedback: an enabled view is dimmed to half opacity while pressed
 * and returns to full opacity when the gesture ends, and the event is never consumed.
 */
package com.norvero.shapicalx.about;

import android.view.MotionEvent;
import android.view.View;

final class ButtonAlphaTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Masking with 0xff drops the pointer index, so a second finger's 0x0105 still reads as
        // ACTION_POINTER_DOWN (5).
        if ((action & 0xff) == MotionEvent.ACTION_DOWN ||
                (action & 0xff) == MotionEvent.ACTION_POINTER_DOWN) {
            v.setAlpha(0.5f);
        } else if ((action & 0xff) != MotionEvent.ACTION_MOVE) {
            v.setAlpha(1f);
        }
        return false;
    }
}
