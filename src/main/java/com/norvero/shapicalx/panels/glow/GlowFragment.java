/*
 * Shows one SeekBar for glow intensity and links it to a GlowPresenter. User drags are scaled to a
 * fraction of the slider maximum and passed to onIntensityChanged. setIntensity works the other
 * way, turning a fraction back into slider progress. The presenter is created and attached in the
 * constructor, started in onActivityCreated, and stopped in onDestroyView.
 */
package com.norvero.shapicalx.panels.glow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;

public class GlowFragment extends BaseAnimatedFragment implements GlowView, SeekBar.OnSeekBarChangeListener
{
    private GlowPresenter presenter;

    private SeekBar slider;

    public GlowFragment()
    {
        setPresenter(new GlowPresenterImpl());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        presenter.onCreate();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Tied to view teardown, so the presenter's onDestroy runs each time the view is
        // destroyed, not only when the fragment goes away.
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

    @Override public GlowPresenter getEditorView()
    {
        return getGlowPresenter();
    }

    /**
     * Left empty, so the slider stays enabled whatever value is passed.
     */
    @Override public void setEnabled(boolean enabled)
    {

    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Programmatic changes are skipped, so setIntensity moving the slider does not feed back
        // into onIntensityChanged.
        if (fromUser)
        {
            // Progress 25 with a maximum of 100 gives 0.25. The float cast before dividing avoids
            // integer division, which would give 0 for any progress below the maximum.
            float value = (float) progress / seekBar.getMax();
            presenter.onIntensityChanged(value);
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
    public void setIntensity(float persent)
    {
        // Dropped while no view exists, since slider is assigned only in onCreateView. With a
        // maximum of 100, 0.4 gives progress 40, and because the int cast truncates, 0.999 gives
        // 99.
        if (getView() != null)
            slider.setProgress((int) (persent * slider.getMax()));
    }

    public void setPresenter(GlowPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);

        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public GlowPresenter getGlowPresenter()
    {
        return presenter;
    }
}
