/*
 * Shows the opacity slider and wires it to an OpacityPresenterImpl created in the constructor.
 * User drags become fractions of the slider maximum sent to the presenter, while setProgress moves
 * the slider the other way; lifecycle callbacks start and stop the presenter, and snapshots go
 * through PresenterHelper.
 */
package com.norvero.shapicalx.opacity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.opacity.impl.OpacityPresenterImpl;
import com.norvero.shapicalx.opacity.mvp.OpacityPresenter;
import com.norvero.shapicalx.opacity.mvp.OpacityView;

public class OpacityFragment extends BaseAnimatedFragment implements OpacityView, SeekBar.OnSeekBarChangeListener {

    private OpacityPresenter presenter;
    private SeekBar slider;

    public OpacityFragment() {
        setPresenter(new OpacityPresenterImpl());
    }

    @Override
    public OpacityPresenter getEditorView() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(OpacityPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout attributes of the root view are not applied during
        // inflation.
        View root = inflater.inflate(R.layout.adjust_op_layout, null);
        slider = (SeekBar) root.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts only after the view exists, since its onCreate calls setProgress on
        // the slider.
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns without touching the slider when getView() gives null.
        if (getView() == null)
            return;
        // Enabled chooses PASS_THROUGH_TOUCH and disabled chooses CONSUME_TOUCH as the slider's
        // touch listener.
        slider.setOnTouchListener((enabled) ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
    }

    @Override
    public void setProgress(float opacity) {
        // Opacity is a fraction of the maximum: 0.375 with a maximum of 100 gives 37.5, which the
        // cast truncates to 37.
        slider.setProgress((int) (opacity * slider.getMax()));
    }

    // SeekBar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves are forwarded, so setProgress calls from the presenter do not echo back
        // as changes; a progress of 25 out of 100 becomes 0.25.
        if (fromUser) {
            presenter.onOpacityChanged((float) progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
