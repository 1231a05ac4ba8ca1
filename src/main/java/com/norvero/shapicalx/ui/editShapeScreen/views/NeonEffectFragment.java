/*
 * Shows the neon effect panel, where inherited HSL sliders set the glow color and a seek bar sets
 * its intensity, both reported to an AlphaSliderView created in the constructor. Intensity is kept
 * as a fraction of the bar's maximum: setAlpha turns a fraction into progress, and a user drag
 * turns progress back into a fraction for setOpacity. Progress set through setAlpha is not sent
 * back to the presenter, since onProgressChanged only acts on user changes. The presenter starts
 * in onActivityCreated and is torn down in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.HSLColorPanel;
import com.norvero.shapicalx.panels.gradient.contract.AlphaSliderPresenter;
import com.norvero.shapicalx.panels.gradient.contract.AlphaSliderView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.NeonPresenter;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class NeonEffectFragment extends HSLColorPanel implements AlphaSliderPresenter,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Null until onCreateView, so setAlpha needs the view to exist.
     */
    private SeekBar intensitySeekBar;
    private AlphaSliderView neonPresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with each view but stays attached to this fragment.
        neonPresenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_shape_op_neon_layout, null);
        // Binds the inherited HSL sliders, whose changes arrive in onHSLValueChanged.
        bindSliders(root);

        intensitySeekBar = root.findViewById(R.id.intensitySlider);
        // Drags are reported through onProgressChanged below.
        intensitySeekBar.setOnSeekBarChangeListener(this);
        return root;
    }

    public AlphaSliderView getPresenter() {
        return neonPresenter;
    }

    /**
     * The presenter is created and attached here, so it already exists when lifecycle callbacks
     * such as onActivityCreated() and onDestroyView() call into it.
     */
    public NeonEffectFragment() {
        super();
        setPresenter(new NeonPresenter());
    }

    @Override
    public void setBaseColor(HSL color) {
        // Loads the presenter's color into the inherited sliders.
        setColorFrom(color);
    }

    @Override
    public AlphaSliderView getEditorView() {
        return getPresenter();
    }

    @Override
    public void setAlpha(float alpha) {
        // The cast truncates: alpha 0.456 with a maximum of 100 gives 45.6 and then progress 45.
        // SeekBar clamps any value above its maximum.
        int progress = (int)(alpha * intensitySeekBar.getMax());
        intensitySeekBar.setProgress(progress);
    }

    public void setPresenter(AlphaSliderView neonPresenter) {
        Preconditions.checkNotNull(neonPresenter);
        this.neonPresenter = neonPresenter;
        // attachView links the presenter back to this fragment so it can call setAlpha and
        // setBaseColor.
        this.neonPresenter.attachView(this);
    }

    @Override
    public void onHSLValueChanged(HSLSlider view, float value) {
        super.onHSLValueChanged(view, value);
        // The inherited color field is read after super has handled the slider change.
        neonPresenter.setColor(color);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Float division mirrors setAlpha: progress 45 with a maximum of 100 sends 0.45, so
            // the 0.456 from the earlier example comes back as 0.45.
            neonPresenter.setOpacity((float)progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skipped while getView() returns null. The seek bar used below is only assigned in
        // onCreateView.
        if (getView() == null) return;
        setControlsEnabled(enabled);
        // The bar is not disabled; instead one of the two shared touch listeners from
        // BaseAnimatedFragment is installed, depending on enabled.
        intensitySeekBar.setOnTouchListener(enabled
                ? BaseAnimatedFragment.PASS_THROUGH_TOUCH
                : BaseAnimatedFragment.CONSUME_TOUCH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the seek bar and sliders exist when the presenter first
        // pushes values.
        neonPresenter.onCreate();
    }

}
