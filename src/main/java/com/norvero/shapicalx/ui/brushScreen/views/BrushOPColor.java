/*
 * Color panel for the brush screen, built on HSLPanelFragment's sliders and talking to a
 * ColorPresenter. A slider move first goes through the base class handler, then the inherited
 * color field is sent to the presenter. Colors pushed back arrive through updateColor, which hands
 * them to the base class's setColor. The presenter starts in onActivityCreated, after initSliders
 * has run on the new view.
 */
package com.norvero.shapicalx.ui.brushScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.HSLPanelFragment;
import com.norvero.shapicalx.ui.brush.contract.ColorPresenter;
import com.norvero.shapicalx.ui.brush.contract.ColorView;
import com.norvero.shapicalx.ui.brush.presenter.ColorPanelPresenter;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class BrushOPColor extends HSLPanelFragment implements ColorView {
    private ColorPresenter presenter;

    public BrushOPColor() {
        // The presenter is attached at construction. Each new view starts it, and onDestroyView stops it.
        setPresenter(new ColorPanelPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initSliders binds the base class's sliders to this freshly inflated hsl_sliders layout
        // before it is returned.
        View result = inflater.inflate(R.layout.hsl_sliders, null);
        initSliders(result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.start();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        if (f4() != null) {
            setSlidersEnabled(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        // The super call runs first, so the inherited color field read on the next line reflects
        // whatever the base class did with this value.
        super.onSliderValueChanged(slider, value);
        presenter.changeColor(color);
    }

    @Override
    public ColorPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void updateColor(HSL color) {
        setColor(color);
    }

    public void setPresenter(ColorPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
