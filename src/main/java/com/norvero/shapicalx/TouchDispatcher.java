/*
 * Forwards touch events from a view to the installed handler, mapping each masked action to a
 * handler callback, and keeps the navigation state's touch-released flag in step with down, up and
 * cancel. Without a handler, events are reported as unhandled and the touch is marked released.
 */
package com.norvero.shapicalx;

import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.panels.NavigationState;

public class TouchDispatcher implements View.OnTouchListener {

    private TouchHandlerBase handler;

    private NavigationState controller;

    public TouchDispatcher (NavigationState navigationState) {
        controller = navigationState;
    }

    public TouchHandlerBase getHandler () {
        return handler;
    }

    public void setHandler (TouchHandlerBase handler) {
        // The outgoing handler is reset, and the incoming one gets onCancel before any event
        // reaches it.
        if (this.handler != null) {
            this.handler.onReset();
        }

        this.handler = handler;

        if (this.handler != null) {
            this.handler.onCancel();
        }
    }

    @Override
    public boolean onTouch (final View view, final MotionEvent event) {
        // With a handler, every event is consumed, including unlisted actions; cancel reaches the
        // handler through onTouchUp, like a lift.
        if (handler != null) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    controller.setTouchReleased(true);
                    handler.onTouchUp(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    controller.setTouchReleased(false);
                    handler.onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handler.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    handler.onPointerDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    handler.onPointerUp(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    controller.setTouchReleased(true);
                    handler.onTouchUp(event);
                    break;
            }

            return true;
        }

        // Returning false for a down event tells Android this view does not want the rest of that
        // gesture.
        if (!controller.isTouchReleased()) {
            controller.setTouchReleased(true);
        }

        return false;
    }

}
