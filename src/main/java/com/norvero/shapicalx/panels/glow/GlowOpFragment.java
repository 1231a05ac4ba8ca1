/*
 * Shows a single slider whose position mirrors an intensity held as a fraction from 0 to 1. The
 * presenter sets the slider through setIntensity, and user drags go back through
 * onIntensityChanged, also as a fraction. The presenter is created and attached in the
 * constructor. It gets onCreate once the activity exists and onDestroy when the view is torn down.
 * Snapshots and restores are passed to PresenterHelper.
 */
package com.norvero.shapicalx.panels.glow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.glow.controls.GlowOpPresenter;
import com.norvero.shapicalx.glow.controls.GlowOpPresenterImpl;
import com.norvero.shapicalx.glow.controls.GlowOpView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class GlowOpFragment extends BaseAnimatedFragment implements GlowOpView, SeekBar.OnSeekBarChangeListener
{
    private GlowOpPresenter presenter;
    private SeekBar slider;

    /**
     * The presenter is attached here, before any view exists, so it must not call setIntensity
     * until onCreateView has assigned the slider.
     */
    public GlowOpFragment()
    {
        setPresenter(new GlowOpPresenterImpl());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The presenter is ended with the view rather than with the fragment, so a re-created view
        // runs against a presenter that has already had onDestroy called.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.glow_op_layout, null);

        slider = (SeekBar) view.findViewById(R.id.slider);
        slider.setOnSeekBarChangeListener(this);

        return view;
    }

    public GlowOpPresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public GlowOpPresenter getEditorView()
    {
        return getPresenter();
    }

    @Override
    public void restoreState(Bundle state)
    {
        PresenterHelper.restoreSnapshot(this, state);
    }

    public void setPresenter(GlowOpPresenter presenter)
    {
        // Guava's checkNotNull throws NullPointerException on null, so the field is never left
        // unset by this method.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void setIntensity(float intensity)
    {
        // The fraction is scaled to the slider's range and truncated: intensity 0.5 with max 100
        // gives progress 50, and 0.333 gives 33 rather than 33.3. There is no view check, so
        // onCreateView must have run.
        slider.setProgress((int)(intensity * slider.getMax()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Programmatic setProgress calls from setIntensity arrive with fromUser false, so they are
        // not echoed back to the presenter.
        if (fromUser)
        {
            // The float cast keeps the fraction: progress 25 of max 100 gives 0.25, where integer
            // division would give 0.
            presenter.onIntensityChanged((float) progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (getView() != null)
        {
            // While the view exists, the slider gets one of two touch listeners from the base
            // class depending on the flag. Before the view exists the call is ignored.
            slider.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH);
        }
    }
}
