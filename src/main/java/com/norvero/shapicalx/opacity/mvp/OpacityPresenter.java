/*
 * Presenter contract for the opacity slider, receiving value changes from its view.
 */
package com.norvero.shapicalx.opacity.mvp;

import com.norvero.shapicalx.editor.views.EditorView;

public interface OpacityPresenter extends EditorView<OpacityView> {

    void onOpacityChanged(float newValue);
}
