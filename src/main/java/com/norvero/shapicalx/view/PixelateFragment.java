/*
 * Android fragment with two SeekBars, pixel size and intensity, paired with a PixelatePresenter
 * made in its constructor. Values cross to the presenter as fractions: setPixelSize and
 * setIntensity multiply by the slider maximum, and onProgressChanged divides user progress by it.
 * The presenter's onCreate runs from onActivityCreated, after onCreateView has made the sliders it
 * fills, and its onDestroy runs from onDestroyView. Snapshots are created and restored through
 * PresenterHelper.
 */
package com.norvero.shapicalx.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.contract.PixelateListener;
import com.norvero.shapicalx.contract.PixelateView;
import com.norvero.shapicalx.presenter.PixelatePresenter;

public class PixelateFragment extends BaseAnimatedFragment
implements PixelateView, SeekBar.OnSeekBarChangeListener{
    private PixelateListener presenter;
    private SeekBar          pixelSizeSlider;
    private SeekBar          intensitySlider;

    /**
     * The presenter exists from construction, so getEditorView never returns null, and attachView
     * links it back before any view is made.
     */
    public PixelateFragment(){
        setPresenter(new PixelatePresenter());
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.pixelate_op_layout, null);
        pixelSizeSlider = (SeekBar) v.findViewById(R.id.pixelSizeSlider);
        intensitySlider = (SeekBar) v.findViewById(R.id.intensitySlider);
        // One listener serves both sliders; onProgressChanged tells them apart by view id.
        pixelSizeSlider.setOnSeekBarChangeListener(this);
        intensitySlider.setOnSeekBarChangeListener(this);
        return v;
    }

    @Override
    public PixelateListener getEditorView(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle s){
        PresenterHelper.restoreSnapshot(this, s);
    }

    public void setPresenter(PixelateListener p){
        Preconditions.checkNotNull(p);
        presenter = p;
        presenter.attachView(this);
    }

    @Override
    public void setIntensity(float value){
        // Truncates to int: 0.5 with a maximum of 100 gives 50, 0.333 gives 33. Needs onCreateView
        // to have run.
        intensitySlider.setProgress((int) (value * intensitySlider.getMax()));
    }

    @Override
    public void onActivityCreated(Bundle savedState){
        super.onActivityCreated(savedState);
        // The presenter's onCreate writes into the sliders, so they must exist already, and
        // showModel must have been called on the presenter.
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot(){
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser){
        // Only user drags are forwarded, so setProgress calls from setPixelSize or setIntensity do
        // not echo back to the presenter as actions.
        if(fromUser){
            // Progress 25 with a maximum of 100 sends 0.25.
            float value = (float) progress / seekBar.getMax();
            switch(seekBar.getId()){
            case R.id.pixelSizeSlider:
                presenter.onPixelSizeChanged(value);
                break;
            case R.id.intensitySlider:
                presenter.onIntensityChanged(value);
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
    }

    @Override
    public void setPixelSize(float value){
        pixelSizeSlider.setProgress((int)(value * pixelSizeSlider.getMax()));
    }

    @Override
    public void setEnabled(boolean b){
        // Nothing to change when getView() returns null.
        if(getView() == null)
            return;

        // Enabling swaps the sliders' touch listener instead of their enabled state: true selects
        // PASS_THROUGH_TOUCH, false CONSUME_TOUCH.
        pixelSizeSlider.setOnTouchListener(b ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
        intensitySlider.setOnTouchListener(b ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
    }
}
