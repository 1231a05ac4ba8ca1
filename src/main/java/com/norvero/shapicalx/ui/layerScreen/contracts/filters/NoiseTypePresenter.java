/*
 * Pairs with NoiseTypeView; it reports NoiseType changes and noise amount changes as a float.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.NoiseType;

public interface NoiseTypePresenter extends EditorView<NoiseTypeView> {
	void onNoiseTypeChanged(NoiseType noiseType);
	void onNoiseAmountChanged(float amount);
}
