/*
 * Smudge panel operations the view calls: brush radius, smudge mode by ordinal, and brush preview
 * visibility.
 */
package com.norvero.shapicalx.smudge.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface SmudgePresenter extends EditorView<SmudgeView> {
    void setBrushRadius(float size);
    void hideBrushPreview();
    void setSmudgeMode(int ord);
    void showBrushPreview();
}
