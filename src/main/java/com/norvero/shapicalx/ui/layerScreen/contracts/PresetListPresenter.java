/*
 * Pairs with PresetListView; onPresetSelected reports the chosen preset by its position.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface PresetListPresenter extends EditorView<PresetListView> {
	void onPresetSelected(int position);
}
