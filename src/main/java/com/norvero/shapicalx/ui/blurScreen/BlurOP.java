/*
 * Shows a single slider that carries a blur amount between the user and a BlurPresenter. The
 * constructor creates and attaches the presenter, onCreate starts it and onDestroyView stops it. A
 * drag is divided by the slider maximum into a 0-to-1 fraction for setBlur, and setValue scales a
 * fraction back to a progress step.
 */
package com.norvero.shapicalx.ui.blurScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class BlurOP extends PanelFragment implements BlurView, SeekBar.OnSeekBarChangeListener {
    private BlurPresenter presenter;
    private SeekBar slider;

    public BlurOP() {
        setPresenter(new BlurPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.glow_op_layout, null);
        slider = (SeekBar) result.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void setValue(float value) {
        if (f4() != null) {
            // Truncates rather than rounds: with a max of 100, a value of 0.257 becomes progress
            // 25. The slider is only touched when f4() returns non-null.
            slider.setProgress((int) (value * slider.getMax()));
        }
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from setValue arrive with fromUser false, so they never
        // echo back to the presenter as new blur values.
        if (fromUser) {
            presenter.setBlur((float) progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public BlurPresenter getPresenter() {
        return this.presenter;
    }

    public void setPresenter(BlurPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
