/*
 * Presenter contract for noise settings: a NoiseType, a float amount and an integer seed.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface NoisePresenter extends EditablePresenter<NoiseView> {
    void setNoiseType(NoiseType noiseType);
    void setAmount(float amount);
    void setSeed(int seed);
}
