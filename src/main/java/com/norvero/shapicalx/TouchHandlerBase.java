package com.norvero.shapicalx;

import android.view.MotionEvent;

/**
 * Base for touch handlers. Down, move, up (or cancel) and pointer events must be handled.
 * onTouchStart, onCancel and onReset do nothing by default.
 */
public abstract class TouchHandlerBase {
    public enum Gesture {
        NONE,
        DRAG,
        ZOOM_ROTATE,
        ZOOM
    }
    public EditorController editor;

    public TouchHandlerBase(EditorController editor) {
        this.editor = editor;
    }

    public void onCancel() {

    }

    public void onTouchStart(MotionEvent event) {

    }

    public abstract void onTouchDown(MotionEvent event);

    public abstract void onTouchMove(MotionEvent event);

    public abstract void onPointerDown(MotionEvent event);

    public abstract void onPointerUp(MotionEvent event);

    public abstract void onTouchUp(MotionEvent event);

    public void onReset() {

    }
}
