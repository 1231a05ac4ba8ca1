/*
 * Typed as EditablePresenter of PresetListPresenter; showPresets receives the ObjectPreset entries
 * to display.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.objects.ObjectPreset;

import java.util.List;

public interface PresetListView extends EditablePresenter<PresetListPresenter> {
	void showPresets(List<ObjectPreset> objectPresets);
}
