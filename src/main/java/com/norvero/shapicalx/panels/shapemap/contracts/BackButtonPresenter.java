/*
 * Contract for the back-button widget, paired with BackButtonView.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface BackButtonPresenter extends EditablePresenter<BackButtonView> {
}
