/*
 * View contract for gradient presets, with one call to show them.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface GradientPresetsView extends EditorView<GradientPresetsPresenter> {
    void showPresets();
}
