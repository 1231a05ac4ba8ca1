/*
 * Callbacks through which the presenter pushes brush radius and mode ordinal into the view.
 */
package com.norvero.shapicalx.smudge.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface SmudgeView extends EditablePresenter<SmudgePresenter> {
    void applyBrushRadius(float size);
    void applyMode(int ord);
}
