/*
 * Shows a single slider that carries a fraction from 0 to 1 between the presenter and the user.
 * The presenter sets it through setValue, and a user drag goes back as setIntensity. A drag is
 * bracketed by onTrackingStarted and onTrackingStopped. The presenter is attached in the
 * constructor, started in onActivityCreated and ended when the view is destroyed. Snapshots go
 * through PresenterHelper.
 */
package com.norvero.shapicalx.panels.slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.glow.GlowOpPresenter;
import com.norvero.shapicalx.glow.GlowOpPresenterImpl;
import com.norvero.shapicalx.glow.GlowOpView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class SliderPanelFragment extends BaseAnimatedFragment implements GlowOpView, SeekBar.OnSeekBarChangeListener {

  private GlowOpPresenter presenter;
  private SeekBar slider;

  public SliderPanelFragment() {
    setPresenter(new GlowOpPresenterImpl());
  }

  // --- EDITOR FRAGMENT --- //

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    presenter.onCreate();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The presenter ends with the view, not the fragment, so a re-created view runs against a
    // presenter that has already had onDestroy called.
    presenter.onDestroy();
  }

  @Override
  public Bundle getSnapshot() {
    return PresenterHelper.createSnapshot(this);
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    PresenterHelper.restoreSnapshot(this, savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.glow_op_layout, null);

    slider = (SeekBar) view.findViewById(R.id.slider);
    slider.setOnSeekBarChangeListener(this);

    return view;
  }

  @Override
  public GlowOpPresenter getEditorView() {
    return getGlowPresenter();
  }

  @Override
  public void setEnabled(boolean enabled) {}

  public GlowOpPresenter getGlowPresenter() {
    return presenter;
  }

  public void setPresenter(GlowOpPresenter presenter) {
    // checkNotNull returns its argument or throws NullPointerException, so a null never reaches
    // the field.
    this.presenter = Preconditions.checkNotNull(presenter);
    presenter.attachView(this);
  }

  // --- BACKEND API --- //

  @Override
  public void setValue(float value) {
    // Calls that come before the view exists are dropped, and the slider starts at its layout
    // default.
    if (getView() == null)
      return;
    // The value is truncated to slider steps: 0.75 with max 100 gives 75. Programmatic changes
    // arrive with fromUser false and are not sent back.
    slider.setProgress((int) (value * slider.getMax()));
  }

  // --- SEEKBAR LISTENER

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      // The float cast keeps the fraction: progress 60 of max 100 gives 0.6, not the 0 that
      // integer division would give.
      float newValue = (float) progress / seekBar.getMax();
      presenter.setIntensity(newValue);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // SeekBar calls this before the drag's progress changes, so the presenter sees start, then
    // intensity updates, then stop.
    presenter.onTrackingStarted();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Called once the drag ends, after the last progress change.
    presenter.onTrackingStopped();
  }
}
