/*
 * Declares a contract built on BasePresenter of BlendModePresenter, with setters for enabled,
 * checked and selected-index state.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.blend;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface BlendModeView extends BasePresenter<BlendModePresenter> {
    void setEnabled(boolean enabled);
    void setChecked(boolean checked);
    void setSelectedIndex(int index);
}
