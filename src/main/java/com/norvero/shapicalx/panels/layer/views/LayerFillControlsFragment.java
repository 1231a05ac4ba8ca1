/*
 * Edits a gradient fill through a gradient line view and a width slider. The presenter drives the
 * view through setters for end points, colours, type, angle, offset, scale, selected point and
 * slider value. User input returns by two paths: the gradient line reports straight to the
 * presenter, which is registered as its listener, and the slider reports a fraction through
 * onLineThicknessChanged. The presenter is attached in the constructor and started in
 * onActivityCreated, after the views exist, and it is ended in onDestroy. Snapshots go through
 * PresenterHelper.
 */
package com.norvero.shapicalx.panels.layer.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.GradientPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.GradientView;
import com.norvero.shapicalx.ui.layerScreen.presenters.GradientFillPresenter;
import com.norvero.shapicalx.ui.views.GradientLineV2;

public class LayerFillControlsFragment extends BaseAnimatedFragment implements GradientView, SeekBar.OnSeekBarChangeListener {
	private GradientPresenter presenter;
	private GradientLineV2 gradientLine;
	private SeekBar widthSlider;
	/**
	 * This is the slider's container. setWidthSliderVisible shows or hides it as a whole.
	 */
	private View widthSliderLayout;

	public LayerFillControlsFragment() {
		setPresenter(new GradientFillPresenter());
	}

	@Override
	public void resetGradient() {
		// Only a redraw is requested here. No gradient values are cleared, so the line repaints
		// with whatever was last set.
		gradientLine.invalidate();
	}

	@Override
	public void setGradientEnabled(boolean isEnabled) {
		// GONE also removes the line's space from the layout, unlike INVISIBLE.
		gradientLine.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_cp_fill_layout, null);
		widthSlider = view.findViewById(R.id.widthSlider);
		widthSlider.setOnSeekBarChangeListener(this);
		widthSliderLayout = view.findViewById(R.id.widthSliderLayout);
		gradientLine = view.findViewById(R.id.gradientLine);
		// The presenter is registered directly as both listeners when the view is made. A
		// presenter set later through setPresenter would not receive these events until the view
		// is recreated.
		gradientLine.setOnPointSelectListener(presenter);
		gradientLine.setOnEndPointsChangeListener(presenter);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

	@Override
	public void setGradientLine(@NonNull Point2f start, @NonNull Point2f end) {
		gradientLine.setStart(start);
		gradientLine.setEnd(end);
		// updatePoints runs once after both ends are set, so the line is recomputed with the new pair.
		gradientLine.updatePoints();
	}

	@Override
	public void setGradientColors(@NonNull HSL color1, @NonNull HSL color2) {
		gradientLine.setColor1(color1);
		gradientLine.setColor2(color2);
	}

	@Override
	public void setGradientType(GradientType type) {
		gradientLine.setGradientType(type);
	}

	/**
	 * The enabled state is ignored, and the line and slider stay usable.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are reported. For example, progress 30 of max 100 gives a thickness
		// fraction of 0.3.
		if (fromUser)
			presenter.onLineThicknessChanged((float) progress / seekBar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// no op
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// no op
	}

	@NonNull
	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	@Override
	public void restoreState(Bundle snapshot) {
		PresenterHelper.restoreSnapshot(this, snapshot);
	}

	@Override
	public GradientPresenter getEditorView() {
		return presenter;
	}

	@Override
	public void setRotation(float angle) {
		// The presenter's rotation becomes the line's angle.
		gradientLine.setAngle(angle);
	}

	@Override
	public void setPointPosition(float x, float y) {
		// The point position becomes the line's offset, in the same x and y order.
		gradientLine.setOffset(x, y);
	}

	@Override
	public void setStartOffset(float sliderValue) {
		// Despite the name, the value scales the gradient line.
		gradientLine.setScale(sliderValue);
	}

	@Override
	public void setEndOffset(float sliderValue) {
		// The value drives the width slider: 0.4 with max 100 gives progress 40. Because this is a
		// programmatic change, onProgressChanged gets fromUser false and does not report it back.
		widthSlider.setProgress((int) (sliderValue * widthSlider.getMax()));
	}

	@Override
	public void setSelectedPoint(@NonNull GradientLineV2.PointType point) {
		// The selected end point is marked on the gradient line view.
		gradientLine.setSelectedPoint(point);
	}

	@Override
	public void setWidthSliderVisible(boolean visible) {
		// Does nothing while getView() is null.
		if (getView() != null)
			widthSliderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPresenter(GradientPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		// The presenter is attached before onCreateView, so none of the setters that reach the
		// line or slider may run before the view exists.
		this.presenter.attachView(this);
	}
}
