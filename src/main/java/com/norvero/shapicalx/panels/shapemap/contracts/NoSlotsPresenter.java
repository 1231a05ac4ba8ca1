/*
 * Contract for the no-slots widget, paired with NoSlotsView.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface NoSlotsPresenter extends EditablePresenter<NoSlotsView> {
}
