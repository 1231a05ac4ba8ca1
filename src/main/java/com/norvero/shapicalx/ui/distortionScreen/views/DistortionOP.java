/*
 * Distortion options panel with a brush-size slider and a row of named dots for the distortion
 * modes. A DistortionOPPresenterImpl is attached in the constructor and receives onCreate,
 * onResume, slider tracking and mode clicks, and it pushes values back through setBrushSize and
 * setActiveDot. Brush size passes between view and presenter as a fraction of the slider maximum.
 * No state is kept here: getSnapshot returns null and restoreState does nothing.
 */
package com.norvero.shapicalx.ui.distortionScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.distortion.contract.DistortionOPPresenter;
import com.norvero.shapicalx.ui.distortion.contract.DistortionOPView;
import com.norvero.shapicalx.ui.distortion.presenters.DistortionOPPresenterImpl;
import com.norvero.shapicalx.ui.views.NamedDotClickListener;
import com.norvero.shapicalx.ui.views.NamedDots;

public class DistortionOP extends PanelFragment
												implements DistortionOPView,
													SeekBar.OnSeekBarChangeListener,
													NamedDotClickListener {

	private DistortionOPPresenter presenter;

	private SeekBar brushSizeSlider;
	private NamedDots distortionModes;

	public DistortionOP() {
		setPresenter(new DistortionOPPresenterImpl());
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.distortion_op_layout, null);

		brushSizeSlider = (SeekBar)root.findViewById(R.id.brushSizeSlider);
		distortionModes = (NamedDots)root.findViewById(R.id.distortionModes);

		brushSizeSlider.setOnSeekBarChangeListener(this);
		distortionModes.setOnNamedDotClickListener(this);

		return root;
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		presenter.onCreate();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	// DistortionOPView

	@Override
	public DistortionOPPresenter getPresenter(){
		return presenter;
	}

	public void setPresenter(DistortionOPPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Skipped before createView, while the slider and dots are still unassigned.
		View view = getView();
		if (view != null) {
			// A disabled slider gets a touch listener that swallows its input
			brushSizeSlider.setOnTouchListener(enabled ? PanelFragment.PASS_THROUGH_TOUCH_LISTENER : PanelFragment.CONSUME_TOUCH_LISTENER);
			distortionModes.setEnabled(enabled);
		}
	}

	@Override
	public void setBrushSize(float brushSize) {
		// The fraction is scaled by the slider maximum and truncated; for example, with a maximum
		// of 100, 0.257 gives progress 25.
		brushSizeSlider.setProgress((int)(brushSizeSlider.getMax() * brushSize));
	}

	@Override
	public void setActiveDot(int idx) {
		distortionModes.setActiveDot(idx);
	}

	// SeekBar.OnSeekBarChangeListener

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are reported, so setProgress called from setBrushSize is not echoed back
		// to the presenter; progress is turned back into a fraction, so 25 of 100 gives 0.25.
		if (fromUser)
			presenter.onBrushSizeChanged((float)progress / seekBar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The start and end of a drag are reported separately from the value changes in between.
		presenter.onBrushSizeTrackingStarted();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		presenter.onBrushSizeTrackingStopped();
	}

    @Override
	public void restoreState(Bundle savedInstanceState) {}

	@Override
	public Bundle getSnapshot() {
		return null;
	}

	// NamedDotClickListener

	@Override
	public void onDotClick(NamedDots namedDots, int pos) {
		// pos is the tapped dot's position in distortionModes and is passed on unchanged as the
		// mode index.
		presenter.onDistortionModeSelected(pos);
	}
}
