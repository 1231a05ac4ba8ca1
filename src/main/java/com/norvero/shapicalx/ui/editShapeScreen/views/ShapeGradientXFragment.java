/*
 * Edits a two-ended gradient setting with a row of named dots and two seek bars, working with a
 * GradientXPresenter attached at construction. User changes go out to the presenter: a dot sets
 * the step count through setSteps, and each slider sends its fraction. The presenter pushes state
 * back through setMode, setStart and setEnd, which only move the widgets. The presenter's onCreate
 * runs from onActivityCreated and its onDestroy from onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.gradient.contract.ValueSliderPresenter;
import com.norvero.shapicalx.panels.gradient.contract.ValueSliderView;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.GradientXPresenter;
import com.norvero.shapicalx.ui.views.NamedDots;
import com.norvero.shapicalx.ui.views.NamedDotsListener;

public class ShapeGradientXFragment extends BaseAnimatedFragment implements ValueSliderPresenter,
		SeekBar.OnSeekBarChangeListener, NamedDotsListener {

	private ValueSliderView presenter;
	private NamedDots typeDots;
	private SeekBar saturationSlider, lightnessSlider;

	public ShapeGradientXFragment() {
		setPresenter(new GradientXPresenter());
	}

	@Override
	public void setMode(int mode) {
		// Needs onCreateView to have run first, because typeDots is only looked up there.
		typeDots.setActiveDot(mode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_shape_op_gradient_x_layout, null);
		typeDots = (NamedDots) view.findViewById(R.id.gxTypes);
		typeDots.setOnNamedDotClickListener(this);
		saturationSlider = (SeekBar) view.findViewById(R.id.saturationSlider);
		lightnessSlider = (SeekBar) view.findViewById(R.id.lightnessSlider);
		saturationSlider.setOnSeekBarChangeListener(this);
		lightnessSlider.setOnSeekBarChangeListener(this);
		return view;
	}

	public ValueSliderView getPresenter() {
		return presenter;
	}

	@Override
	public ValueSliderView getEditorView() {
		return getPresenter();
	}

	@Override
	public void restoreState(Bundle savedState) {
		PresenterHelper.restoreSnapshot(this, savedState);
	}

	public void setPresenter(ValueSliderView presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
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
	public void onDotSelected(NamedDots caller, int selectedIndex) {
		presenter.setSteps(selectedIndex);
	}

	@Override
	public void setStart(float minValue) {
		// Scales a 0..1 fraction to the bar's range and truncates it: 0.257 with a max of 100
		// gives progress 25.
		saturationSlider.setProgress((int) (minValue * saturationSlider.getMax()));
	}

	@Override
	public void setEnd(float maxValue) {
		lightnessSlider.setProgress((int) (maxValue * lightnessSlider.getMax()));;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by setStart or setEnd arrives with fromUser false and stops here, so values
		// that came from the presenter are not sent back to it.
		if(!fromUser) return;
		// Turns progress back into a fraction: 25 of a max of 100 gives 0.25.
		float value = (float) progress / seekBar.getMax();
		switch(seekBar.getId()) {
			// The saturation bar feeds setValue and the lightness bar feeds setMinValue; any other
			// id is ignored.
			case R.id.saturationSlider:
				presenter.setValue(value);
				break;
			case R.id.lightnessSlider:
				presenter.setMinValue(value);
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void setEnabled(boolean enabled) {
		if(getView() == null) return;
		typeDots.setEnabled(enabled);
		// The bars are not disabled; instead, their touch listener is switched between
		// PASS_THROUGH_TOUCH and CONSUME_TOUCH.
		saturationSlider.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
		lightnessSlider.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
	}
}
