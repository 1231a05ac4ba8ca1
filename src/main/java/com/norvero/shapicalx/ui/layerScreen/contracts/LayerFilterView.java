/*
 * Typed as EditablePresenter of LayerFilterPresenter; showFilters hands over the available filter
 * modes as Tagged entries.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.interfaces.Tagged;

import java.util.List;

public interface LayerFilterView extends EditablePresenter<LayerFilterPresenter> {
	void showFilters(List<Tagged> filterModes);
}
