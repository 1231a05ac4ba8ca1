/*
 * Eraser options panel: four sliders and four buttons turn user input into presenter calls, and
 * the presenter pushes state back through the EraserView setters. The presenter is attached in the
 * constructor, before any view exists. The sliders and buttons are looked up only in onCreateView,
 * so every setter must run after that. Slider values cross between view and presenter as fractions
 * of each slider's max, in both directions.
 */
package com.norvero.shapicalx.ui.eraserScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.eraser.contract.EraserPresenter;
import com.norvero.shapicalx.ui.eraser.contract.EraserView;
import com.norvero.shapicalx.ui.eraser.presenters.EraserPresenterImpl;

public class EraserOP extends PanelFragment implements EraserView, SeekBar.OnSeekBarChangeListener {
    private SeekBar brushSizeSlider;
    private SeekBar offsetSlider;
    private SeekBar opacitySlider;
    private SeekBar hardnessSlider;
    private View eraseModeButton;
    private View repairModeButton;
    private ImageButton magicBrushButton;

    /**
     * Set only through setPresenter; the same instance serves every listener and every overridden
     * hook below.
     */
    private EraserPresenter presenter;

    public EraserOP() {
        setPresenter(new EraserPresenterImpl());
    }



    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setHardness(float value) {
        // Converts a fraction to slider steps and truncates: with a max of 100, 0.5 gives progress
        // 50 and 0.337 gives 33. The onProgressChanged call that follows has fromUser false, so
        // the value is not echoed back to the presenter.
        hardnessSlider.setProgress((int) (value * hardnessSlider.getMax()));
    }

    @Override
    public void setOffset(float value) {
        offsetSlider.setProgress((int) (value * offsetSlider.getMax()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_op_eraser_layout, null);

        brushSizeSlider = v.findViewById(R.id.brushSizeSlider);
        offsetSlider = v.findViewById(R.id.offsetSlider);
        opacitySlider = v.findViewById(R.id.opacitySlider);
        hardnessSlider = v.findViewById(R.id.hardnessSlider);

        brushSizeSlider.setOnSeekBarChangeListener(this);
        offsetSlider.setOnSeekBarChangeListener(this);
        opacitySlider.setOnSeekBarChangeListener(this);
        hardnessSlider.setOnSeekBarChangeListener(this);

        eraseModeButton = v.findViewById(R.id.eraseModeBtn);
        repairModeButton = v.findViewById(R.id.repairModeBtn);
        magicBrushButton = v.findViewById(R.id.magicBrushBtn);

        // The mode buttons only report the click; their full or dimmed look is set later through
        // setBrushMode.
        eraseModeButton.setOnClickListener((v1) -> presenter.onEraseModeClick());
        repairModeButton.setOnClickListener((v1) -> presenter.onRepairModeClick());

        // The invert button is not kept in a field, because nothing changes it after creation.
        v.findViewById(R.id.invertBtn).setOnClickListener((v1) -> presenter.onInvertClick());
        magicBrushButton.setOnClickListener((v1) -> presenter.onMagicBrushClick());

        return v;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by the setters arrive here with fromUser false; returning keeps a value
        // from the presenter from being sent straight back to it.
        if (!fromUser)
            return;

        // Slider position normalized to 0..1
        float newProgress = (float) progress / seekBar.getMax();
        // Example: dragging the opacity slider to 25 of a max of 100 sends onOpacityChanged(0.25).
        switch (seekBar.getId()) {
            case R.id.brushSizeSlider:
                presenter.onBrushSizeChanged(newProgress);
                break;

            case R.id.opacitySlider:
                presenter.onOpacityChanged(newProgress);
                break;

            case R.id.offsetSlider:
                presenter.onOffsetChanged(newProgress);
                break;

            case R.id.hardnessSlider:
                presenter.onHardnessChanged(newProgress);
                break;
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
        // The presenter is released only after the superclass call has run.
        presenter.release();
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        // init runs after the superclass call, so the presenter starts once that work is done.
        presenter.init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setOpacity(float value) {
        opacitySlider.setProgress((int) (value * opacitySlider.getMax()));
    }

    @Override
    public void setBrushSize(float value) {
        brushSizeSlider.setProgress((int) (value * brushSizeSlider.getMax()));
    }

    @Override
    public EraserPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setBrushType(BrushType newBrushType) {
        // Only SOFT shows the inactive wand icon; every other brush type shows the active one.
        magicBrushButton.setImageResource(
                newBrushType == BrushType.SOFT ? R.drawable.ic_magic_wand_inactive : R.drawable.ic_magic_wand_active
        );
    }

    @Override
    public void setBrushMode(EraserEffect.BrushMode newMode) {
        // The button for the current mode stays fully opaque and the other drops to half alpha; a
        // mode that is neither ERASE nor RESTORE dims both.
        eraseModeButton.setAlpha(newMode == EraserEffect.BrushMode.ERASE ? 1f : .5f);
        repairModeButton.setAlpha(newMode == EraserEffect.BrushMode.RESTORE ? 1f : .5f);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    public void setPresenter(EraserPresenter presenter) {
        // The presenter passes through j.a before it is stored; attachView then links it back to
        // this view so it can call the setters, which need onCreateView to have run.
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
