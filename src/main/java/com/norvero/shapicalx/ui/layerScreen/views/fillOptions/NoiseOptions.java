/*
 * Panel fragment for noise fill settings: two radio-style buttons choose COLOR or WHITE noise, and
 * a slider sets the noise scale. User input goes one way to the presenter through selectType and
 * onScaleChanged. The presenter pushes state back through setScale, setColor and updateNoiseType.
 * The constructor creates and attaches a NoiseOptionsPresenter, so a presenter always exists
 * before any view is inflated. populate is called from c, and the view callbacks it may trigger
 * dereference widgets bound in onCreateView, so those widgets must be bound first.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NoiseOptionsPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NoiseOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.NoiseOptionsPresenter;

public class NoiseOptions extends PanelFragment
    implements NoiseOptionsView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private AppCompatButton colorBtn;
    private AppCompatButton monochromeBtn;
    private SeekBar scaleSlider;

    // Colors
    private int color = Color.BLACK;

    private NoiseOptionsPresenterContract presenter;

    public NoiseOptions() {
        super();

        setPresenter(new NoiseOptionsPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_op_fill_noise_options, null);

        colorBtn = view.findViewById(R.id.colorBtn);
        monochromeBtn = view.findViewById(R.id.monochromeBtn);

        scaleSlider = view.findViewById(R.id.scaleSlider);

        assignListeners();

        return view;
    }

    /**
     * L E F E C Y C L E
     */

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        presenter.populate();
    }

    private void assignListeners() {
        colorBtn.setOnClickListener(this);
        monochromeBtn.setOnClickListener(this);

        scaleSlider.setOnSeekBarChangeListener(this);
    }

    /**
     * P R E S E N T E R
     */

    @Override
    public NoiseOptionsPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(NoiseOptionsPresenterContract presenter) {
        com.google.common.base.j.a(presenter);
        this.presenter = presenter;
        // The constructor calls this, so the view is attached to its presenter before onCreateView
        // or c can run.
        presenter.attachView(this);
    }

    @Override
    public void setScale(float scale) {
        // Converts a 0..1 fraction to whole slider steps, truncating: with a max of 100, a scale
        // of 0.257 gives progress 25. This is the inverse of the division in onProgressChanged.
        scaleSlider.setProgress((int) (scale * scaleSlider.getMax()));
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setColor(int color) {
        // Only stores the value; the buttons pick up the new color on the next updateNoiseType
        // call, not immediately.
        this.color = color;
    }

    /**
     * L I S T E N E R S
     */

    @Override
    public void onClick(View v) {
        // Only colorBtn and monochromeBtn are given this listener, and any id other than colorBtn
        // maps to WHITE, so monochromeBtn selects WHITE noise.
        NoiseType type = (v.getId() == R.id.colorBtn) ? NoiseType.COLOR : NoiseType.WHITE;
        presenter.selectType(type);
    }

    @Override
    public void onProgressChanged(SeekBar gui, int progress, boolean fromUser) {
        // A setProgress from setScale also arrives here, with fromUser false; this check stops
        // presenter-driven updates from being sent back as a new scale.
        if(fromUser) {
            // Multiplying by 1f forces float division: progress 50 of max 100 sends 0.5, where
            // integer division would send 0.
            presenter.onScaleChanged(1f * progress / gui.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar gui) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar gui) {

    }

    @Override
    public void u4() {
        super.u4();

        presenter.hidePanels();
    }

    @Override
    public void updateNoiseType(NoiseType type) {
        // Exactly one button gets the active drawable and the accent text color; the other gets
        // the inactive drawable and white text.
        boolean colorNoise = type == NoiseType.COLOR;

        colorBtn.setBackgroundResource(colorNoise
                ? R.drawable.radio_btn_active
                : R.drawable.radio_btn_inactive);
        monochromeBtn.setBackgroundResource(colorNoise
                ? R.drawable.radio_btn_inactive
                : R.drawable.radio_btn_active);

        colorBtn.setTextColor(colorNoise ? color : Color.WHITE);
        monochromeBtn.setTextColor(colorNoise ? Color.WHITE : color);
    }
}
