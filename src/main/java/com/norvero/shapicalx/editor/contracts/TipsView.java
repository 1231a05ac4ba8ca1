/*
 * Exposes separate enabled flags for the cancel and apply controls to its presenter.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface TipsView extends EditablePresenter<TipsPresenter> {
    void setCancelEnabled(boolean enable);
    void setApplyEnabled(boolean enable);
}
