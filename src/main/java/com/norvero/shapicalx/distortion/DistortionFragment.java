/*
 * Drives the smudge/distortion options panel, with a brush-size slider and a row of named mode
 * dots, as the view half of a SmudgePresenter pair. User input on the widgets goes to the
 * presenter, and the presenter pushes values back through applyBrushRadius and applyMode. The
 * presenter is attached in the constructor. It is started in onActivityCreated and torn down in
 * onDestroyView. Saved state is written and read as a snapshot bundle through PresenterHelper.
 * Brush radius travels as a fraction from 0 to 1 of the slider's maximum.
 */
package com.norvero.shapicalx.distortion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.smudge.contract.SmudgePresenter;
import com.norvero.shapicalx.smudge.contract.SmudgeView;
import com.norvero.shapicalx.smudge.controller.SmudgeController;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.NamedDots;
import com.norvero.shapicalx.ui.views.NamedDotsListener;

public class DistortionFragment extends BaseAnimatedFragment
        implements SmudgeView, SeekBar.OnSeekBarChangeListener, NamedDotsListener {

    private SeekBar sizeSlider;
    private NamedDots modeDots;
    /**
     * Set in the constructor through setPresenter, which rejects null, so it is present before any
     * lifecycle callback uses it.
     */
    private SmudgePresenter presenter;

    public DistortionFragment() {
        setPresenter(new SmudgeController());
    }

    @Override
    public SmudgePresenter getEditorView() {
        return getPresenter();
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    @Override
    public void onDotSelected(NamedDots dots, int dotIndex) {
        // The dot's position is used directly as the smudge mode number; applyMode maps the mode
        // back to the same dot index.
        presenter.setSmudgeMode(dotIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the slider and dots exist when the
        // presenter starts pushing state into them.
        presenter.onCreate();
    }

    @Override
    public void applyBrushRadius(float radius) {
        // Radius is a fraction of the slider range: radius 0.25 with a max of 100 gives progress
        // 25, and the int cast truncates any remainder.
        sizeSlider.setProgress((int) (radius * sizeSlider.getMax()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.distortion_op_layout, null);
        sizeSlider = (SeekBar) rootView.findViewById(R.id.brushSizeSlider);
        modeDots = (NamedDots) rootView.findViewById(R.id.distortionModes);
        // Listeners are wired here, so slider and dot events reach the presenter only once the
        // layout is inflated.
        sizeSlider.setOnSeekBarChangeListener(this);
        modeDots.setOnNamedDotClickListener(this);
        return rootView;
    }

    @Override
    public void applyMode(int smudgeMode) {
        modeDots.setActiveDot(smudgeMode);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from applyBrushRadius arrive with fromUser false, so they
        // are not echoed back to the presenter.
        if (fromUser) {
            // The float cast avoids integer division: progress 30 of max 100 gives radius 0.3
            // rather than 0.
            presenter.setBrushRadius(progress / (float)seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The brush preview stays visible only while a finger is on the slider and is hidden again
        // in onStopTrackingTouch.
        presenter.showBrushPreview();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter.hideBrushPreview();
    }

    public SmudgePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(SmudgePresenter smudgeController) {
        Preconditions.checkNotNull(smudgeController);
        this.presenter = smudgeController;
        // The presenter gets a reference back to this fragment so it can call applyBrushRadius and
        // applyMode.
        this.presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down together with the view, matching the onCreate call in
        // onActivityCreated.
        presenter.onDestroy();
    }

    @Override
    public void setEnabled(boolean value) {
        // Before the view exists, or after it is gone, the widgets cannot be reached, so the call
        // does nothing.
        if (getView() != null) {
            // A disabled slider swaps in a touch listener that consumes touches instead of passing
            // them through, while the dots use their own enabled flag.
            sizeSlider.setOnTouchListener(value ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
            modeDots.setEnabled(value);
        }
    }
}
