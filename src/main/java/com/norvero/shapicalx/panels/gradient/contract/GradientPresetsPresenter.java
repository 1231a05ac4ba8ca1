/*
 * Presenter contract for gradient presets that adds nothing beyond EditablePresenter.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface GradientPresetsPresenter extends EditablePresenter<GradientPresetsView> {
}
