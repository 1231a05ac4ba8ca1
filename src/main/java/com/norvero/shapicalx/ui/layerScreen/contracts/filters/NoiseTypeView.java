/*
 * Typed as EditablePresenter of NoiseTypePresenter; receives a type and a float amount of the same
 * types as the presenter's callbacks, plus an int seed with no callback counterpart.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.NoiseType;

public interface NoiseTypeView extends EditablePresenter<NoiseTypePresenter> {
	void setNoiseType(NoiseType noiseType);
	void setNoiseAmount(float amount);
	void setNoiseSeed(int seed);
}
