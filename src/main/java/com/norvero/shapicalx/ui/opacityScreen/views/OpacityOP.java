/*
 * Maps one SeekBar to an opacity fraction from 0 to 1. User drags go to
 * OpacityPresenter.onOpacityChanged, and the presenter sets the slider back through setOpacity. An
 * OpacityModelImpl is created and attached in the constructor, started in c and detached in u4.
 */
package com.norvero.shapicalx.ui.opacityScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.opacity.contract.OpacityPresenter;
import com.norvero.shapicalx.ui.opacity.contract.OpacityView;
import com.norvero.shapicalx.ui.opacity.model.OpacityModelImpl;

public class OpacityOP extends PanelFragment implements OpacityView, SeekBar.OnSeekBarChangeListener {
    private OpacityPresenter presenter;


    private SeekBar slider;


    public OpacityOP() {
        setPresenter(new OpacityModelImpl());
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adjust_op_layout, null);

        slider =v.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);

        return v;
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        presenter.start();
    }


    @Override
    public void a(Bundle bundle) {

    }


    @Override
    public void u4() {
        super.u4();

        presenter.detachView();
    }


// ------------------------------------ OpacityView ------------------------------------

    @Override
    public void setEnabled(boolean isEnabled) {
        if (f4() == null) {

        } else {
            // The slider itself stays enabled; only its touch listener switches between the
            // PASS_THROUGH and CONSUME listeners. Nothing changes while f4() returns null.
            slider.setOnTouchListener(isEnabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
        }
    }


    @Override
    public void setOpacity(float opacity) {
        // The cast truncates toward zero: with a max of 100, an opacity of 0.456 gives progress
        // 45, so anything finer than one step is lost.
        slider.setProgress((int) (slider.getMax() * opacity));
    }


// ------------------------------------ Mvp ------------------------------------

    @Override
    public OpacityPresenter getPresenter() {
        return presenter;
    }


    public void setPresenter(OpacityPresenter bottomPresenter) {
        j.a(bottomPresenter);
        this.presenter = bottomPresenter;
        this.presenter.attachView(this);
    }


    @Override
    public android.os.Bundle getSnapshot() {
        return null;
    }


// ------------------------------------ SliderListener ------------------------------------

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported. The setProgress in setOpacity arrives with fromUser false,
        // so a presenter update does not echo back. Progress 45 of a max of 100 is reported as
        // 0.45.
        if (fromUser) {
            presenter.onOpacityChanged(((float) progress) / (float) seekBar.getMax());
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
