/*
 * Brush panel fragment that turns button clicks and slider drags into BrushScreenPresenter calls.
 * The presenter writes state back through the BrushScreenView callbacks into the same widgets. The
 * presenter is attached in an instance initializer before any widget exists. onCreateView then
 * builds the widgets, onActivityCreated calls presenter.onCreate, and onDestroyView ends with
 * presenter.onDestroy. Snapshots are saved and restored through PresenterHelper.
 */
package com.norvero.shapicalx.ui.options;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.f.colorpanel.BrushScreenPresenter;
import com.norvero.shapicalx.f.colorpanel.BrushScreenView;
import com.norvero.shapicalx.brush.panel.BrushOptionsPresenter;
import com.norvero.shapicalx.editor.presenters2.BasePresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom panel with brush mode buttons and intensity and size sliders.
 */
public class BrushOptionsFragment extends BaseAnimatedFragment implements BrushScreenView,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View lightenButton, darkenButton, colorButton;
    /**
     * Keyed by the clicked view itself, so onClick resolves a mode by lookup and not by comparing
     * ids.
     */
    private Map<View, BrushEffect.BrushMode> buttonModes = new HashMap<>();
    /**
     * Holds one dot per mode; lookups here return null until onCreateView has bound the buttons.
     */
    private Map<BrushEffect.BrushMode, ImageView> modeIcons = new HashMap<>();

    private SeekBar intensitySlider, brushSizeSlider;
    private BrushScreenPresenter presenter;
    {
        // An instance initializer runs before any constructor body, so the presenter is attached
        // before onCreateView has created a widget.
        setPresenter(new BrushOptionsPresenter());
    }

    /**
     * Labels the button, routes its clicks to onClick, and records the mappings in both
     * directions; binding a mode a second time replaces its dot.
     */
    private void bindModeButton(View view, BrushEffect.BrushMode mode, int res) {
        ImageView dot = (ImageView) view.findViewById(R.id.dot);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(res);
        view.setOnClickListener(this);
        buttonModes.put(view, mode);
        modeIcons.put(mode, dot);

    }

    @Override
    public void setTitle(int color) {
        ImageView dot = modeIcons.get(BrushEffect.BrushMode.COLOR);
        // The cast requires the COLOR dot's current drawable to be a GradientDrawable; setColor
        // changes that drawable object in place.
        GradientDrawable gradientDrawable = (GradientDrawable)dot.getDrawable();
        gradientDrawable.setColor(color);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter teardown runs only after super.onDestroyView() returns.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the XML root are not applied.
        View root = inflater.inflate(R.layout.brush_op_layout, null);

        lightenButton = root.findViewById(R.id.lightenBtn);
        darkenButton = root.findViewById(R.id.darkenBtn);
        colorButton = root.findViewById(R.id.colorBtn);

        bindModeButton(lightenButton, BrushEffect.BrushMode.LIGHTEN, R.string.lightenBtnText);
        bindModeButton(darkenButton, BrushEffect.BrushMode.DARKEN, R.string.darkenBtnText);
        bindModeButton(colorButton, BrushEffect.BrushMode.COLOR, R.string.colorText);

        // These lookups rely on the bindModeButton calls above; every dot starts disabled, and
        // COLOR uses its own drawable family.
        modeIcons.get(BrushEffect.BrushMode.LIGHTEN).setImageResource(DisplayConstants.dotDrawable(false));
        modeIcons.get(BrushEffect.BrushMode.DARKEN).setImageResource(DisplayConstants.dotDrawable(false));
        modeIcons.get(BrushEffect.BrushMode.COLOR).setImageResource(DisplayConstants.colorDotDrawable(false));

        intensitySlider = (SeekBar) root.findViewById(R.id.intensitySlider);
        brushSizeSlider = (SeekBar) root.findViewById(R.id.brushSizeSlider);
        intensitySlider.setOnSeekBarChangeListener(this);
        brushSizeSlider.setOnSeekBarChangeListener(this);

        return root;
    }

    public BrushScreenPresenter getBrushPresenter() {
        return presenter;
    }

    @Override
    public BrushScreenPresenter getEditorView() {
        return getBrushPresenter();
    }

    @Override
    public void restoreState(Bundle bundle) {
        PresenterHelper.restoreSnapshot(this, bundle);
    }

    @Override
    public void setBrushModeEnabled(BrushEffect.BrushMode brushMode, boolean enabled) {
        // Picks the same drawable family per mode as onCreateView did.
        modeIcons.get(brushMode).setImageResource(brushMode == BrushEffect.BrushMode.COLOR ? DisplayConstants.colorDotDrawable(enabled) : DisplayConstants.dotDrawable(enabled));
    }

    public void setPresenter(BrushScreenPresenter presenter) {
        // checkNotNull throws before the field is assigned, so a null presenter leaves the old one
        // attached.
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public Rect getAnchorRect() {
        return Utils.getViewRect(colorButton);
    }

    @Override
    public void setOpacity(float opacityValue) {
        // With a maximum of 100, 0.5 gives 50 and 0.337 truncates to 33.
        intensitySlider.setProgress((int)(opacityValue * intensitySlider.getMax()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the widgets exist when the presenter starts.
        presenter.onCreate();
    }

    @Override
    public void setSize(float size) {
        brushSizeSlider.setProgress((int)(size * brushSizeSlider.getMax()));
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View v) {
        BrushEffect.BrushMode brushMode = buttonModes.get(v);
        // Only views bound in bindModeButton have a mode; other views map to null and are ignored.
        if (brushMode != null) {
            presenter.setBrushMode(brushMode);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips programmatic changes from setOpacity and setSize, so presenter state is not sent
        // back to it.
        if (fromUser) {
            // The float cast avoids integer division; progress 25 of a maximum of 100 gives 0.25
            // instead of 0.
            float value = (float)progress / seekBar.getMax();
            switch(seekBar.getId()) {
                case R.id.intensitySlider:
                    presenter.setIntensity(value);
                    break;
                case R.id.brushSizeSlider:
                    presenter.setBrushSize(value);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only the size slider hides the brush panel while dragged; onStopTrackingTouch shows it
        // again.
        if (seekBar.getId() == R.id.brushSizeSlider) {
            presenter.hideBrushPanel();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.brushSizeSlider) {
            presenter.showBrushPanel();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while getView() returns null, because the widgets used below are assigned in
        // onCreateView.
        if (getView() != null) {
            lightenButton.setEnabled(enabled);
            darkenButton.setEnabled(enabled);
            colorButton.setEnabled(enabled);

            // The buttons are disabled directly, while the sliders only swap their touch listener.
            View.OnTouchListener listener = enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH;
            intensitySlider.setOnTouchListener(listener);
            brushSizeSlider.setOnTouchListener(listener);
        }
    }
}
