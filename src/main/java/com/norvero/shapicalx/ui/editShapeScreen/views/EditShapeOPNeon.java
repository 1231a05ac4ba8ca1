/*
 * Neon effect panel: the inherited HSL sliders choose the color and an extra seek bar sets
 * intensity. Color changes go to an EditShapeOPNeonContract presenter as a whole HSL color,
 * intensity as a 0..1 fraction of the bar's max, and the presenter pushes values back through
 * applyColor and setIntensity. The presenter is attached in the constructor, attached again before
 * refreshEditor in onActivityCreated, and detached in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.HSLPanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeOPNeonPresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPNeonContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPNeonView;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class EditShapeOPNeon extends HSLPanelFragment implements EditShapeOPNeonView, SeekBar.OnSeekBarChangeListener {

    private EditShapeOPNeonContract presenter;

    private SeekBar intensityBar;

    public EditShapeOPNeon() {
        setPresenter(new EditShapeOPNeonPresenter());
    }

    /***** PanelFragment *****/

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedState) {
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_shape_op_neon_layout, null);
        initSliders(v);
        intensityBar = (SeekBar)v.findViewById(R.id.intensitySlider);
        // Only intensityBar is registered with this listener here, so onProgressChanged does not
        // check which bar changed.
        intensityBar.setOnSeekBarChangeListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        super.onSliderValueChanged(slider, value);
        // The superclass handles the slider before the inherited color field is forwarded as a
        // whole.
        presenter.onColorChanged(color);
    }

    /***** EditShapeOPNeonView *****/

    @Override
    public void applyColor(HSL hsl) {
        setColor(hsl);
    }

    @Override
    public void setIntensity(float value) {
        // Scales the 0..1 value by the bar's max and truncates: 0.75 with a max of 200 gives
        // progress 150.
        intensityBar.setProgress((int)(value * intensityBar.getMax()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (getView() != null) {
            setSlidersEnabled(enabled);
            // The HSL sliders go through setSlidersEnabled; the intensity bar stays enabled and
            // has its touch listener swapped between the inherited pass-through and consume
            // listeners instead.
            intensityBar.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
        }
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public EditShapeOPNeonContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeOPNeonContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }

    /***** SeekBar callbacks *****/

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for setIntensity calls, so values pushed by the presenter are not sent
        // back as intensity changes.
        if (fromUser) {
            float adjustedValue = (float) progress / seekBar.getMax();
            presenter.onIntensityChanged(adjustedValue);
        }
    }
}
