/*
 * View contract for noise controls: a scale setter plus randomize and reset actions.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface NoiseView extends EditorView<NoisePresenter> {
    void setScale(float scale);
    void randomize();
    void resetNoise();
}
