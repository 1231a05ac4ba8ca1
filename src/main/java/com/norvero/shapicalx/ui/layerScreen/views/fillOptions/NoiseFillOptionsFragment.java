/*
 * Builds the noise fill panel: two radio-style buttons that choose colour or white noise, and a
 * slider for the noise amount, driven by a NoiseFillPresenter through the NoiseTypeView contract.
 * The presenter sets the highlight colour with setNoiseSeed, the active type with setNoiseType and
 * the slider with setNoiseAmount. User taps and drags come back as onNoiseTypeChanged and
 * onNoiseAmountChanged. Views are assigned in onCreateView, and the presenter starts in
 * onActivityCreated.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseTypePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseTypeView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.NoiseFillPresenter;

public class NoiseFillOptionsFragment extends BaseAnimatedFragment implements NoiseTypeView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private AppCompatButton colorButton;
    private AppCompatButton monochromeButton;
    private SeekBar scaleSlider;

    private NoiseTypePresenter presenter;
    /**
     * Text colour of the active button. It starts as black and is changed only by setNoiseSeed.
     */
    private int color;

    public NoiseFillOptionsFragment(){
        super();
        color = Color.BLACK;
        setPresenter(new NoiseFillPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layer_op_fill_noise_options, null);
        colorButton = rootView.findViewById(R.id.colorBtn);
        monochromeButton = rootView.findViewById(R.id.monochromeBtn);
        scaleSlider = rootView.findViewById(R.id.scaleSlider);
        colorButton.setOnClickListener(this);
        monochromeButton.setOnClickListener(this);
        scaleSlider.setOnSeekBarChangeListener(this);
        return rootView;
    }

    @Override
    public NoiseTypePresenter getEditorView() {
        return getNoisePresenter();
    }

    public NoiseTypePresenter getNoisePresenter(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle data) {
        PresenterHelper.restoreSnapshot(this, data);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setNoiseSeed(int color) {
        // The colour is only stored here. The buttons show it on the next setNoiseType call, so
        // the seed must be set before the type for it to appear.
        this.color = color;
    }

    @Override
    public void setNoiseType(NoiseType noiseType) {
        // The active button gets the active background with the stored colour as its text; the
        // other gets the inactive background with opaque white text. Any type other than COLOR
        // highlights the monochrome button.
        final boolean isColor = noiseType == NoiseType.COLOR;
        colorButton.setBackgroundResource(isColor ? R.drawable.radio_btn_active : R.drawable.radio_btn_inactive);
        monochromeButton.setBackgroundResource(isColor ? R.drawable.radio_btn_inactive : R.drawable.radio_btn_active);
        colorButton.setTextColor(isColor ? color : 0xffffffff);
        monochromeButton.setTextColor(isColor ? 0xffffffff : color);
    }

    @Override
    public void setNoiseAmount(float noiseAmount) {
        // Fraction to slider units, truncated: an amount of 0.5 with a maximum of 100 gives 50.
        // Progress set in code arrives with fromUser false and is not sent back.
        scaleSlider.setProgress((int) (noiseAmount * scaleSlider.getMax()));
    }

    public void setPresenter(NoiseTypePresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot(){
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the colour button, which here is the monochrome button,
        // selects WHITE.
        presenter.onNoiseTypeChanged(view.getId() == R.id.colorBtn ? NoiseType.COLOR : NoiseType.WHITE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves are forwarded, as progress over maximum: 30 of 100 gives 0.3.
        if (fromUser)
            presenter.onNoiseAmountChanged((float) progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
