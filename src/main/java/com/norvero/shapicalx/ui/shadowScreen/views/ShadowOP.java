/*
 * Panel for a shadow's color, opacity and spread that wires two HSL sliders and two SeekBars to a
 * ShadowOPPresenter. Values go out as fractions from 0 to 1 and as HSL components, and the
 * presenter sends values back through setColor, setOpacity and setSpread. A shared HSL field holds
 * the current color: setColor loads it, each slider change updates one component of it, and that
 * same instance is passed to onColorChanged. Only user-made SeekBar changes are forwarded, so
 * progress set by the presenter does not echo back to it.
 */
package com.norvero.shapicalx.ui.shadowScreen.views;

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
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.enums.HSLComponentName;
import com.norvero.shapicalx.ui.views.HSLSlider;
import com.norvero.shapicalx.ui.shadow.contract.ShadowOPPresenter;
import com.norvero.shapicalx.ui.shadow.contract.ShadowOPView;
import com.norvero.shapicalx.ui.shadow.presenter.ShadowOPPresenterImpl;

public class ShadowOP extends PanelFragment implements ShadowOPView, SeekBar.OnSeekBarChangeListener,
        HSLSlider.OnHSLValueChangeListener {
    /**
     * Current color. It is edited one component at a time and handed to the presenter on every HSL
     * slider change.
     */
    private HSL hsl = new HSL();
    private ShadowOPPresenter presenter;
    private HSLSlider hueSlider;
    private HSLSlider lightnessSlider;
    private SeekBar opacitySlider;
    private SeekBar spreadSlider;

    public ShadowOP() {
        setPresenter(new ShadowOPPresenterImpl());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shadow_op_layout, null);
        spreadSlider = (SeekBar) v.findViewById(R.id.spreadSlider);
        opacitySlider = (SeekBar) v.findViewById(R.id.opacitySlider);
        hueSlider = (HSLSlider) v.findViewById(R.id.hueSlider);
        lightnessSlider = (HSLSlider) v.findViewById(R.id.lightnessSlider);


        spreadSlider.setOnSeekBarChangeListener(this);
        opacitySlider.setOnSeekBarChangeListener(this);
        hueSlider.setOnHSLValueChangeListener(this);
        lightnessSlider.setOnHSLValueChangeListener(this);

        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void setColor(HSL color) {
        hsl.set(color);
        hueSlider.setColor(color);
        lightnessSlider.setColor(color);
    }

    @Override
    public void setOpacity(float opacity) {
        // Maps a 0 to 1 fraction onto the SeekBar range: 0.5 with max 100 gives 50. The int cast
        // truncates, so 0.999 gives 99.
        opacitySlider.setProgress((int) (opacity * opacitySlider.getMax()));
    }

    @Override
    public void setSpread(float spread) {
        spreadSlider.setProgress((int) (spread * spreadSlider.getMax()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(f4() != null){
            hueSlider.setEnabled(enabled);
            lightnessSlider.setEnabled(enabled);
            // The SeekBars are not disabled. Instead they get one of the two touch listeners,
            // chosen by the flag, while the HSL sliders use setEnabled.
            View.OnTouchListener touchListener = enabled? PASS_THROUGH_TOUCH_LISTENER:CONSUME_TOUCH_LISTENER;
            spreadSlider.setOnTouchListener(touchListener);
            opacitySlider.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The flag is the SeekBar's fromUser value, so progress set by setOpacity or setSpread is
        // not sent back. Progress 37 of max 100 becomes 0.37, and ids other than the two sliders
        // are ignored.
        if(b){
            float progress = (float) i / seekBar.getMax();
            switch (seekBar.getId()){
                case R.id.opacitySlider:
                    presenter.onOpacityChanged(progress);
                    break;
                case R.id.spreadSlider:
                    presenter.onSpreadChanged(progress);
                    break;
            }
        }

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
        presenter.onDestroy();
    }


    @Override
    public ShadowOPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        // A hue change is copied into the lightness slider so it draws with the new hue. Lightness
        // changes leave the hue slider untouched.
        if(slider.getSliderType() == HSLComponentName.HUE){
            lightnessSlider.setValue(HSLComponentName.HUE, value);
        }
        hsl.set(slider.getSliderType(), value);
        presenter.onColorChanged(hsl);
    }

    public void setPresenter(@NonNull ShadowOPPresenter presenter) {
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
