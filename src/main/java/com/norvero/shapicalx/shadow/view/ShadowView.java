/*
 * Presenter contract for the shadow angle panel, taking user angle and offset changes and focus
 * requests.
 */
package com.norvero.shapicalx.shadow.view;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ShadowView extends EditorView<ShadowAngleOffsetView> {
    void changeAngleAndOffset(float angle, float offset);
    void focusOnRect(int left, int top, int right, int bottom);
}
