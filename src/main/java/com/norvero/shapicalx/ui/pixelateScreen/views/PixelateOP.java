/*
 * Binds two SeekBars, pixel size and intensity, to fractions from 0 to 1 for a
 * PixelateOPPresenter. User drags go to onPixelSizeChanged or onIntensityChanged, and the
 * presenter sets the sliders back through setPixelSize and setIntensity. A PixelateOPModel is
 * attached in the constructor, started in c and detached in u4.
 */
package com.norvero.shapicalx.ui.pixelateScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.pixelate.contract.PixelateOPPresenter;
import com.norvero.shapicalx.ui.pixelate.contract.PixelateOPView;
import com.norvero.shapicalx.ui.pixelate.model.PixelateOPModel;

public class PixelateOP extends PanelFragment implements PixelateOPView, SeekBar.OnSeekBarChangeListener {
    private PixelateOPPresenter presenter;


    private SeekBar pixelSizeSlider;
    private SeekBar intensitySlider;


    public PixelateOP() {
        setPresenter(new PixelateOPModel());
    }


// ------------------------------------------ Lifecycle -------------------------------------------------

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pixelate_op_layout, null);

        pixelSizeSlider = v.findViewById(R.id.pixelSizeSlider);
        intensitySlider = v.findViewById(R.id.intensitySlider);
        // Both sliders share this one listener, and onProgressChanged tells them apart by view id.
        pixelSizeSlider.setOnSeekBarChangeListener(this);
        intensitySlider.setOnSeekBarChangeListener(this);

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


// -------------------------------------------- PixelateOPView ---------------------------------------------------

    @Override
    public void setEnabled(boolean isEnabled) {
        if (f4() == null) {

        } else {
            // Neither slider is disabled; each only gets the PASS_THROUGH or the CONSUME touch
            // listener. Nothing is touched while f4() returns null.
            pixelSizeSlider.setOnTouchListener(isEnabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
            intensitySlider.setOnTouchListener(isEnabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
        }
    }


    @Override
    public void setPixelSize(float value) {
        // The cast truncates to an int: a max of 100 and a value of 0.257 give progress 25.
        // setIntensity scales the same way.
        pixelSizeSlider.setProgress((int) (pixelSizeSlider.getMax() * value));
    }


    @Override
    public void setIntensity(float value) {
        intensitySlider.setProgress((int) (intensitySlider.getMax() * value));
    }


// -------------------------------------------- Mvp ---------------------------------------------

    @Override
    public PixelateOPPresenter getPresenter() {
        return presenter;
    }


    public void setPresenter(PixelateOPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }


    @Override
    public android.os.Bundle getSnapshot() {
        return null;
    }


// ---------------------------------------- SeekBarListener ---------------------------------------------

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float newValue;
        // The setProgress calls in setPixelSize and setIntensity arrive with fromUser false and
        // are ignored, so presenter updates do not loop back. The fraction is worked out once,
        // before the switch; progress 25 of a max of 100 gives 0.25.
        if (fromUser) {
            newValue = ((float) progress) / (float) seekBar.getMax();
            // A slider with any other id still gets its fraction computed, but nothing is
            // reported.
            switch (seekBar.getId()) {
                case R.id.pixelSizeSlider: {
                    presenter.onPixelSizeChanged(newValue);
                    break;
                }
                case R.id.intensitySlider: {
                    presenter.onIntensityChanged(newValue);
                    break;
                }
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
