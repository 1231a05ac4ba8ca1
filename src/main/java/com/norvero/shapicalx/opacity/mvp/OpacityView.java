/*
 * View contract for the opacity panel, letting the presenter set the slider position.
 */
package com.norvero.shapicalx.opacity.mvp;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface OpacityView extends EditablePresenter<OpacityPresenter> {

    void setProgress(float opacity);
}
