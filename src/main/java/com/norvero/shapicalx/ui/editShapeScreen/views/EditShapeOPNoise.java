/*
 * Noise effect panel with a scale seek bar and two buttons that choose color or white noise. User
 * changes go to an EditShapeOPNoiseContract presenter, the scale as a 0..1 fraction of the bar's
 * max, and the presenter sets the bar's max and progress and highlights the active noise type. The
 * presenter is attached in the constructor, attached again before refreshEditor in
 * onActivityCreated, and detached in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeOPNoisePresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPNoiseContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPNoiseView;

public class EditShapeOPNoise extends PanelFragment implements EditShapeOPNoiseView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private SeekBar scaleBar;
    private Button colorNoiseButton;
    private Button whiteNoiseButton;

    private EditShapeOPNoiseContract presenter;

    public EditShapeOPNoise() {
        setPresenter(new EditShapeOPNoisePresenter());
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
        View v = inflater.inflate(R.layout.edit_shape_op_noise_layout, null);
        scaleBar = (SeekBar)v.findViewById(R.id.scaleSlider);
        scaleBar.setOnSeekBarChangeListener(this);
        colorNoiseButton = (Button)v.findViewById(R.id.colorNoiseBtn);
        whiteNoiseButton = (Button)v.findViewById(R.id.whiteNoiseBtn);
        colorNoiseButton.setOnClickListener(this);
        whiteNoiseButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    /***** SeekBar callbacks *****/

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags reach the presenter; setScaleProgress calls arrive with fromUser false.
        // Example: max 50 and progress 20 give 0.4.
        if (fromUser) {
            float adjustedValue = (float) progress / seekBar.getMax();
            presenter.onScaleChanged(adjustedValue);
        }
    }

    /***** EditShapeOPNoiseView *****/

    @Override
    public void setScaleProgress(float value) {
        // Uses the max in force at call time, so setScaleMax must come first; with a max of 50,
        // 0.4 gives 20 and 0.45 truncates to 22.
        scaleBar.setProgress((int)(scaleBar.getMax() * value));
    }

    @Override
    public void setScaleMax(int scaleMax) {
        // Changes the divisor that onProgressChanged uses, so the same progress maps to a
        // different fraction afterwards.
        scaleBar.setMax(scaleMax);
    }

    @Override
    public void updateNoiseButtons(NoiseType type) {
        // Only the button matching COLOR or WHITE gets the mode_button background; any other
        // value, null included, leaves both transparent.
        colorNoiseButton.setBackgroundResource(
                type == NoiseType.COLOR ? R.drawable.mode_button : R.drawable.transparent);
        whiteNoiseButton.setBackgroundResource(
                type == NoiseType.WHITE ? R.drawable.mode_button : R.drawable.transparent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (getView() != null) {
            colorNoiseButton.setEnabled(enabled);
            whiteNoiseButton.setEnabled(enabled);
            // The buttons use setEnabled, but the scale bar stays enabled and swaps its touch
            // listener between the inherited pass-through and consume listeners.
            scaleBar.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
        }
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public EditShapeOPNoiseContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeOPNoiseContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }

    /***** View.OnClickListener *****/

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two noise buttons register this listener.
        switch (v.getId()) {
            case R.id.colorNoiseBtn:
                presenter.onColorNoiseSelected();
                break;
            case R.id.whiteNoiseBtn:
                presenter.onWhiteNoiseSelected();
                break;
        }
    }
}
