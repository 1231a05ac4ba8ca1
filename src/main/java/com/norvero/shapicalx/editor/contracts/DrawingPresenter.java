/*
 * Receives touch start, drag, release and cancel events plus new bounds, which arrive in the order
 * right, bottom, left, top.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface DrawingPresenter extends EditorView<DrawingView> {
    void onTouchStart(float x, float y);
    void onTouchUp(float x, float y);
    void onTouchCancel();
    void onTouchDrag(float x, float y);
    void onBoundsChanged(int right, int bottom, int left, int top);
}
