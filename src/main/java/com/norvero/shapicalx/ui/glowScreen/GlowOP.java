/*
 * Single-slider options panel for a glow value: user changes to the slider go to the presenter as
 * a 0..1 fraction, and the presenter moves the slider back through setValue. The presenter is
 * attached in the constructor, and the slider is looked up only in onCreateView. setEnabled swaps
 * the slider's touch listener instead of changing the slider's enabled state.
 */
package com.norvero.shapicalx.ui.glowScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class GlowOP extends PanelFragment implements GlowView, SeekBar.OnSeekBarChangeListener {
    private SeekBar slider;

    private GlowPresenter presenter;

    public GlowOP() {
        setPresenter(new GlowPresenterImpl());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns before touching the slider when f4() gives null.
        if (f4() == null)
            return;
        // While disabled the slider's touches are swallowed
        slider.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.glow_op_layout, null);
        slider = v.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);
        return v;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by setValue, which arrive with fromUser false. Example: a drag to 40
        // of a max of 100 sends 0.4.
        if (!fromUser)
            return;
        presenter.onValueChanged((float) progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void u4() {
        super.u4();
        presenter.release();
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public GlowPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setValue(float opacityVal) {
        // Truncates: 0.75 with a max of 100 gives progress 75.
        slider.setProgress((int)(opacityVal * slider.getMax()));
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    public void setPresenter(GlowPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
