/*
 * Shows the noise effect panel, with a scale seek bar and two mode buttons tied to a NoiseView
 * created in the constructor. User drags send progress divided by the bar's maximum to setScale,
 * and the two buttons call randomize and resetNoise. The presenter drives the screen: setSeed sets
 * the bar's maximum, setAmount places the thumb as a fraction of that maximum, and setNoiseType
 * highlights the button that matches the type. Its onCreate runs in onActivityCreated, after the
 * views are bound, and onDestroy in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.gradient.contract.NoisePresenter;
import com.norvero.shapicalx.panels.gradient.contract.NoiseView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;

public class NoiseEffectFragment extends BaseAnimatedFragment implements NoisePresenter,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Null until onCreateView, as are the two buttons.
     */
    private SeekBar scaleSeekBar;
    private Button colorNoiseButton, whiteNoiseButton;

    private NoiseView noisePresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with each view but stays attached to this fragment.
        noisePresenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_shape_op_noise_layout, null);

        scaleSeekBar = root.findViewById(R.id.scaleSlider);
        scaleSeekBar.setOnSeekBarChangeListener(this);

        colorNoiseButton = root.findViewById(R.id.colorNoiseBtn);
        whiteNoiseButton = root.findViewById(R.id.whiteNoiseBtn);

        colorNoiseButton.setOnClickListener(this);
        whiteNoiseButton.setOnClickListener(this);

        return root;
    }

    public NoiseView getPresenter() {
        return noisePresenter;
    }

    public NoiseEffectFragment() {
        super();
        // Fully qualified because the simple name NoisePresenter already refers to the imported
        // interface this fragment implements.
        setPresenter(new com.norvero.shapicalx.ui.editShapeScreen.presenters.NoisePresenter());
    }

    @Override
    public NoiseView getEditorView() {
        return getPresenter();
    }

    @Override
    public void setSeed(int n) {
        // Changes the scale shared by setAmount and onProgressChanged: progress 50 of 100 reads as
        // 0.5, but after setSeed(200) the same progress reads as 0.25. SeekBar also clamps any
        // progress above the new maximum.
        scaleSeekBar.setMax(n);
    }

    @Override
    public void setAmount(float amount) {
        // Truncating conversion: amount 0.3 with a maximum of 200 gives progress 60.
        int progress = (int)(amount * scaleSeekBar.getMax());
        scaleSeekBar.setProgress(progress);
    }

    @Override
    public void setNoiseType(NoiseType type) {
        // Each button gets the highlight only when the type matches it, so a type that matches
        // neither leaves both transparent.
        colorNoiseButton.setBackgroundResource(type == NoiseType.COLOR
                ? R.drawable.mode_button
                : R.drawable.transparent);

        whiteNoiseButton.setBackgroundResource(type == NoiseType.WHITE
                ? R.drawable.mode_button
                : R.drawable.transparent);
    }

    public void setPresenter(NoiseView presenter) {
        Preconditions.checkNotNull(presenter);
        noisePresenter = (NoiseView)presenter;
        // Links the presenter back to this fragment so it can call setSeed, setAmount and
        // setNoiseType.
        noisePresenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skipped while getView() returns null, since the buttons and seek bar are only assigned in
        // onCreateView.
        if (getView() == null) return;
        colorNoiseButton.setEnabled(enabled);
        whiteNoiseButton.setEnabled(enabled);
        // The bar stays enabled, and touches are passed through or consumed by the inherited
        // shared listeners.
        scaleSeekBar.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter's first setSeed, setAmount or setNoiseType
        // calls find the views bound.
        noisePresenter.onCreate();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener; other ids match no case and do nothing.
        switch (view.getId()) {
            case R.id.colorNoiseBtn:
                noisePresenter.randomize();
                break;
            case R.id.whiteNoiseBtn:
                noisePresenter.resetNoise();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The inverse of setAmount: progress 60 with a maximum of 200 sends 0.3. Changes made
            // in code are skipped, so setAmount does not echo back.
            noisePresenter.setScale((float) progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

}
