/*
 * Options panel for brush editing, with three mode buttons (lighten, darken, color) and two
 * sliders for intensity and brush size, all wired to a BrushPresenter. onCreateView registers each
 * button through setupModeButton, which fills two maps: one resolves a clicked view to its mode,
 * the other a mode to its dot icon. The presenter then selects modes, swaps icons and recolors the
 * color dot through those maps. Slider drags become 0-to-1 fractions, and size drags are bracketed
 * by begin and end calls.
 */
package com.norvero.shapicalx.ui.brushScreen.views;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.BrushEffect.BrushMode;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.brush.contract.BrushPresenter;
import com.norvero.shapicalx.ui.brush.contract.BrushView;
import com.norvero.shapicalx.ui.brush.presenter.BrushOPPresenter;
import com.norvero.shapicalx.utils.AlphaValues;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BrushOP extends PanelFragment implements BrushView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Keyed by the button view itself, so onClick can map a clicked view back to its mode.
     */
    private Map<View, BrushMode> buttonModes = new HashMap<>();
    /**
     * One dot icon per mode. setModeIcon and setColor assume the mode they get was registered
     * here.
     */
    private Map<BrushMode, ImageView> modeIcons = new HashMap<>();

    private BrushPresenter presenter;

    private View lightenButton;
    private View darkenButton;
    private View colorButton;

    private SeekBar intensitySlider;
    private SeekBar brushSizeSlider;

    public BrushOP() {
        this.setPresenter(new BrushOPPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.brush_op_layout, null);

        lightenButton = result.findViewById(R.id.lightenBtn);
        darkenButton = result.findViewById(R.id.darkenBtn);
        colorButton = result.findViewById(R.id.colorBtn);

        setupModeButton(lightenButton, BrushMode.LIGHTEN, R.string.lightenBtnText);
        setupModeButton(darkenButton, BrushMode.DARKEN, R.string.darkenBtnText);
        setupModeButton(colorButton, BrushMode.COLOR, R.string.colorText);

        // All three dots start unselected; the presenter marks the chosen mode later through
        // setModeIcon.
        modeIcons.get(BrushMode.LIGHTEN).setImageResource(AlphaValues.getBrushIcon(false));
        modeIcons.get(BrushMode.DARKEN).setImageResource(AlphaValues.getBrushIcon(false));
        modeIcons.get(BrushMode.COLOR).setImageResource(AlphaValues.getColorIcon(false));

        intensitySlider = (SeekBar) result.findViewById(R.id.intensitySlider);
        brushSizeSlider = (SeekBar) result.findViewById(R.id.brushSizeSlider);

        intensitySlider.setOnSeekBarChangeListener(this);
        brushSizeSlider.setOnSeekBarChangeListener(this);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        // A view that was never registered yields null, and the click is dropped.
        BrushMode mode = buttonModes.get(v);
        if (mode != null) {
            presenter.selectMode(mode);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Normalized by each slider's own max, so 30 of 200 gives 0.15. Programmatic
            // setProgress from setIntensity or setBrushSize arrives with fromUser false and is not
            // sent back.
            float value = ((float) progress) / seekBar.getMax();
            // Dispatches on the view id, so the slider ids in brush_op_layout must match these.
            switch (seekBar.getId()) {
                case R.id.intensitySlider:
                    presenter.changeIntensity(value);
                    break;
                case R.id.brushSizeSlider:
                    presenter.changeBrushSize(value);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only size drags are bracketed by beginSizeChange and endSizeChange; intensity drags send
        // values alone.
        if (seekBar.getId() == R.id.brushSizeSlider) {
            presenter.beginSizeChange();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.brushSizeSlider) {
            presenter.endSizeChange();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Runs only when f4() returns non-null, then uses the references stored by onCreateView.
        if (f4() != null) {
            lightenButton.setEnabled(enabled);
            darkenButton.setEnabled(enabled);
            colorButton.setEnabled(enabled);

            // Disabled sliders get a listener that swallows their touches
            View.OnTouchListener listener = enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER;
            intensitySlider.setOnTouchListener(listener);
            brushSizeSlider.setOnTouchListener(listener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void setBrushSize(float value) {
        brushSizeSlider.setProgress((int) (value * brushSizeSlider.getMax()));
    }

    @Override
    public BrushPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Each button layout must contain both a dot and a title child. This fragment handles the
     * clicks of every button.
     */
    private void setupModeButton(View button, BrushMode mode, int textId) {
        ImageView icon = (ImageView) button.findViewById(R.id.dot);
        ((TextView) button.findViewById(R.id.title)).setText(textId);
        button.setOnClickListener(this);
        buttonModes.put(button, mode);
        modeIcons.put(mode, icon);
    }

    @Override
    public void setModeIcon(BrushMode mode, boolean select) {
        // COLOR uses the color-icon family and the other modes use the brush icon, matching the
        // initial icons.
        modeIcons.get(mode).setImageResource(mode == BrushMode.COLOR ? AlphaValues.getColorIcon(select) : AlphaValues.getBrushIcon(select));
    }

    @Override
    public Rect getColorButtonRect() {
        return Utils.getViewRect(colorButton);
    }

    @Override
    public void setIntensity(float value) {
        intensitySlider.setProgress((int) (value * intensitySlider.getMax()));
    }

    @Override
    public void setColor(int color) {
        // Recolors whichever drawable setModeIcon last installed, which must be a GradientDrawable
        // for the cast to hold.
        GradientDrawable drawable = (GradientDrawable) modeIcons.get(BrushMode.COLOR).getDrawable();
        drawable.setColor(color);
    }

    public void setPresenter(BrushPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
