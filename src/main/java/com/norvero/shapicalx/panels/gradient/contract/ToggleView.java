/*
 * View contract for a toggle panel with apply, cancel and show calls.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ToggleView extends EditorView<TogglePresenter> {
    void onApply();
    void onCancel();
    void showPanel();
}
