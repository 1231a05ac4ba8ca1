/*
 * Typed as EditablePresenter of NoisePresenter; shows noise types as ColorCircleItem entries,
 * selects one by position, and sets a float scale mirroring onNoiseScaleChanged.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.layers.items.ColorCircleItem;

import java.util.List;

public interface NoiseView extends EditablePresenter<NoisePresenter> {
	void showNoiseTypes(List<ColorCircleItem> items);
	void selectNoise(int position);
	void setNoiseScale(float scale);
}
