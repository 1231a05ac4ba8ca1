/*
 * Presenter contract for a toggle holding three boolean states: enabled, visible and locked.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface TogglePresenter extends EditablePresenter<ToggleView> {
    void setEnabled(boolean enabled);
    void setVisible(boolean visible);
    void setLocked(boolean locked);
}
