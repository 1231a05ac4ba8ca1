/*
 * Shows the HSL sliders panel for picking a color and links it to a ColorSelectionPresenter.
 * Slider moves pass through the HSLPanelFragment superclass and then go to the presenter as the
 * current color, while colors given through onColorChanged are applied to the panel. The presenter
 * is started in c and destroyed in u4, each after the superclass call.
 */
package com.norvero.shapicalx.ui.colorSelectionScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.HSLPanelFragment;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class ColorSelectionOP extends HSLPanelFragment implements ColorSelectionView {

    private ColorSelectionPresenter presenter;


    /**
     * The presenter is created and attached here, before onCreateView, so the slider widgets do
     * not exist yet at this point.
     */
    public ColorSelectionOP() {
        //--->>> Presenter
        setPresenter(new ColorSelectionPresenterImpl());
        //--<<<
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hsl_sliders, null);
        initSliders(v);
        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        //--->>> Presenter
        presenter.start();
        //--<<<
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void u4() {
        super.u4();
        //--->>> Presenter
        presenter.destroy();
        //--<<<
    }

    //--->>> Contract
    @Override
    public void onColorChanged(HSL newColor) {
        setColor(newColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public ColorSelectionPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        // super runs first so that any change it makes to the inherited color field is in place
        // before the presenter receives it.
        super.onSliderValueChanged(slider, value);
        //--->>> Presenter
        presenter.onColorSelected(color);
        //--<<<
    }
    //---<<<


    //--->>> Presenter
    public void setPresenter(ColorSelectionPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    //--<<<
}
