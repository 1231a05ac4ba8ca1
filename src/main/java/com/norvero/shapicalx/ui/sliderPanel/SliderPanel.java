/*
 * Single-slider panel that reports a SeekBar's position to a SliderPresenter as a fraction from 0
 * to 1, and also reports when a drag starts and stops. The presenter sets the position back
 * through setProgress. The inflated glow_op_layout must contain a SeekBar with id slider.
 */
package com.norvero.shapicalx.ui.sliderPanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class SliderPanel extends PanelFragment implements SliderView, SeekBar.OnSeekBarChangeListener {
    private SliderPresenter presenter;
    private SeekBar slider;

    /**
     * The presenter is attached at construction, before any view callback can reach it.
     */
    public SliderPanel() {
        setPresenter(new SliderPresenterImpl());
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setProgress(float progress) {
        // Skipped while f4() returns null, because slider is only assigned in onCreateView. A
        // value of 0.25 with max 100 sets progress 25.
        if(f4() != null){
            slider.setProgress((int) (progress * slider.getMax()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.glow_op_layout, null);
        slider = (SeekBar) v.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);
        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user changes are forwarded, so setProgress does not loop back into the presenter.
        if(b){
            float progress = (float) i / seekBar.getMax();
            presenter.onSliderProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Unlike progress, the start and stop of tracking are passed on without checking their
        // source.
        presenter.onStartTracking();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter.onStopTracking();
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }


    @Override
    public SliderPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(@NonNull SliderPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void a(@NonNull Bundle bundle) {

    }
}
