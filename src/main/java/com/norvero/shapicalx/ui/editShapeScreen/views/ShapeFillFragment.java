/*
 * Shows HSL sliders for a shape's fill and keeps them in step with a ColorFillPresenter attached
 * when the fragment is constructed. Slider moves go to the presenter through onHSLValueChanged,
 * and colors picked elsewhere arrive through onColorPicked. State round-trips through
 * PresenterHelper snapshots. The presenter's onCreate and onDestroy follow the view:
 * onActivityCreated starts it and onDestroyView ends it, while it stays attached for the
 * fragment's whole life.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.HSLColorPanel;
import com.norvero.shapicalx.panels.gradient.contract.HslPickerPresenter;
import com.norvero.shapicalx.panels.gradient.contract.HslPickerView;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.ColorFillPresenter;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class ShapeFillFragment extends HSLColorPanel implements HslPickerPresenter {

	private HslPickerView presenter;

	public ShapeFillFragment() {
		setPresenter(new ColorFillPresenter());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, then bindSliders wires the sliders in this view to the panel.
		View view = inflater.inflate(R.layout.hsl_sliders, null);
		bindSliders(view);
		return view;
	}

	public HslPickerView getPresenter() {
		return presenter;
	}

	@Override
	public HslPickerView getEditorView() {
		return getPresenter();
	}

	@Override
	public void restoreState(Bundle snapshot) {
		PresenterHelper.restoreSnapshot(this, snapshot);
	}

	public void setPresenter(HslPickerView presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		// The presenter is attached here and used without a null check in onActivityCreated and onDestroyView, so it has to
		// be set before those run.
		this.presenter.attachView(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	@Override
	public void onHSLValueChanged(HSLSlider slider, float value) {
		// The superclass handles the slider change first, and the inherited color field is only
		// then passed to the presenter.
		super.onHSLValueChanged(slider, value);
		presenter.setColor(color);
	}

	@Override
	public void onColorPicked(HSL color) {
		setColorFrom(color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// When getView returns null, the controls are left as they are.
		if(getView() == null) return;
		setControlsEnabled(enabled);
	}
}
