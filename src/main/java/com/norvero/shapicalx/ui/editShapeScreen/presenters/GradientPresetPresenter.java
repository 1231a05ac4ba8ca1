/*
 * Holds one gradient preset and passes it between a preset-panel presenter and a selection
 * listener. attachView has to run before setItem, which stores the gradient and hands it to the
 * presenter's selectPreset. setListener has to run before showContent, which reports the
 * presenter's preset count along with the stored gradient.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.features.editshape.OnPresetSelectedListener;
import com.norvero.shapicalx.panels.gradient.contract.PresetPanelPresenter;
import com.norvero.shapicalx.panels.gradient.contract.PresetPanelView;
import com.norvero.shapicalx.gradient.GradientData;

public class GradientPresetPresenter implements PresetPanelView{

	private PresetPanelPresenter presenter;
	private OnPresetSelectedListener listener;
	private GradientData gradient;

	@Override
	public void attachView(PresetPanelPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
	}

	@Override
	public void setItem(GradientData data) {
		this.gradient = data;
		presenter.selectPreset(gradient);
	}

	@Override
	public void setListener(OnPresetSelectedListener listener) {
		Preconditions.checkNotNull(listener);
		this.listener = listener;
	}

	@Override
	public void showContent() {
		// The gradient passed on is null if setItem has not run yet.
		listener.onPresetSelected(presenter.getPresetCount(), gradient);
	}
}
