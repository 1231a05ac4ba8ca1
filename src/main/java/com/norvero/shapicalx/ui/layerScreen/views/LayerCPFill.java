/*
 * Fragment view for the fill control panel: a width SeekBar plus a GradientLineV2 that shows the
 * gradient's colours, end points, selected point, type, angle and scale. Slider moves made by the
 * user become a fraction of the slider's maximum that is passed to the presenter. The gradient
 * line reports point selection and end-point changes straight to the presenter, which is
 * registered as its listener. The presenter drives the display back through the setter methods,
 * and c asks it to refresh once the view is built.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerCPFillPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerCPFillView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerCPFillPresenter;
import com.norvero.shapicalx.ui.views.GradientLineV2;

public class LayerCPFill extends PanelFragment implements LayerCPFillView, SeekBar.OnSeekBarChangeListener {
    private SeekBar widthSlider;
    private View widthSliderLayout;
    private GradientLineV2 gradientLine;

    private LayerCPFillPresenterContract presenter;

    public LayerCPFill() {
        super();
        setPresenter(new LayerCPFillPresenter());
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_cp_fill_layout, null);

        widthSlider = (SeekBar) v.findViewById(R.id.widthSlider);
        widthSlider.setOnSeekBarChangeListener(this);
        widthSliderLayout = v.findViewById(R.id.widthSliderLayout);

        gradientLine = (GradientLineV2) v.findViewById(R.id.gradientLine);
        // The presenter itself listens for point selection and end-point moves, so these events
        // never pass through this fragment.
        gradientLine.setOnPointSelectListener(presenter);
        gradientLine.setOnEndPointsChangeListener(presenter);

        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.refreshView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; setSliderProgress changes the progress with fromUser
        // false, so presenter updates do not loop back.
        if (fromUser) {
            // Progress becomes a fraction of the maximum, e.g. 30 with a maximum of 100 gives 0.3.
            presenter.onWidthChanged((float)progress / seekBar.getMax());
        }
    }

    // LayerCPFillView interface
    @Override
    public LayerCPFillPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void setPointPosition(float x, float y) {
        gradientLine.setPointPosition(x, y);
    }

    @Override
    public void setColors(HSL c1, HSL c2) {
        gradientLine.setColor1(c1);
        gradientLine.setColor2(c2);
    }

    @Override
    public void setGradientVisible(boolean visible) {
        gradientLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSliderProgress(float fraction) {
        // Inverse of onProgressChanged, truncated to an int: for example, 0.305 with a maximum of
        // 100 gives 30.
        widthSlider.setProgress((int)(fraction * widthSlider.getMax()));
    }

    @Override
    public void setGradientEnds(Point2f p1, Point2f p2) {
        gradientLine.setStart(p1);
        gradientLine.setEnd(p2);
        // Both ends are set before updateEndPoints so that it works from the new pair.
        gradientLine.updateEndPoints();
    }

    @Override
    public void redraw() {
        // invalidate schedules a redraw of the gradient line only, not the whole panel.
        gradientLine.invalidate();
    }

    @Override
    public void setGradientType(GradientType type) {
        gradientLine.setGradientType(type);
    }

    @Override
    public void setSelectedPoint(GradientLineV2.PointType point) {
        gradientLine.setSelectedPoint(point);
    }

    @Override
    public void setGradientAngle(float angle) {
        gradientLine.setAngle(angle);
    }

    @Override
    public void setGradientScale(float scale) {
        gradientLine.setScale(scale);
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDeactivate();
    }

    @Override
    public void setWidthSliderVisible(boolean visible) {
        // When f4() yields null, the call returns without changing visibility.
        if (f4() == null)
            return;
        widthSliderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(LayerCPFillPresenterContract contract) {
        j.a(contract);
        presenter = contract;
        presenter.attachView(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
