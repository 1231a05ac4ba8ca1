/*
 * Provides four shadow controls: spread and opacity seek bars, plus hue and lightness HSL sliders,
 * each with this fragment as its listener. User edits go to a ShadowColorView presenter. The seek
 * bars report fractions of their max, and the HSL sliders update the shared currentColor before
 * sending it. Presenter calls come back through setColor, setSpread and setOpacity, which only
 * move the controls. The constructor creates and attaches the presenter, its onCreate runs after
 * the activity is created, and its onDestroy runs after the view is torn down.
 */
package com.norvero.shapicalx.shadow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.shadow.presenter.ShadowColorPresenter;
import com.norvero.shapicalx.shadow.view.ShadowColorView;
import com.norvero.shapicalx.shadow.view.ShadowSpreadOpacityView;
import com.norvero.shapicalx.ui.enums.HSLComponentName;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class ShadowOpFragment extends BaseAnimatedFragment implements ShadowSpreadOpacityView, SeekBar.OnSeekBarChangeListener, HSLSlider.OnHSLValueChangeListener {

  private ShadowColorView presenter;

  private SeekBar spreadSlider;
  private SeekBar opacitySlider;
  private HSLSlider hueSlider;
  private HSLSlider lightnessSlider;

  /**
   * Local copy of the whole color, so a slider that reports one component can still send a
   * complete HSL; setColor refreshes it from the presenter.
   */
  private HSL currentColor = new HSL();

  public ShadowOpFragment() {
    setPresenter(new ShadowColorPresenter());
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
    View view = inflater.inflate(R.layout.shadow_op_layout, null);

    spreadSlider = (SeekBar) view.findViewById(R.id.spreadSlider);
    opacitySlider = (SeekBar) view.findViewById(R.id.opacitySlider);
    hueSlider = (HSLSlider) view.findViewById(R.id.hueSlider);
    lightnessSlider = (HSLSlider) view.findViewById(R.id.lightnessSlider);

    spreadSlider.setOnSeekBarChangeListener(this);
    opacitySlider.setOnSeekBarChangeListener(this);
    hueSlider.setOnHSLValueChangeListener(this);
    lightnessSlider.setOnHSLValueChangeListener(this);

    return view;
  }

  @Override
  public ShadowColorView getEditorView() {
    return getShadowPresenter();
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (getView() == null)
      return;
    hueSlider.setEnabled(enabled);
    lightnessSlider.setEnabled(enabled);
    // The HSL sliders are disabled directly, but the seek bars get an inherited touch listener
    // that either passes touches through or consumes them.
    View.OnTouchListener listener = enabled ? PASS_THROUGH_TOUCH : CONSUME_TOUCH;
    spreadSlider.setOnTouchListener(listener);
    opacitySlider.setOnTouchListener(listener);
  }

  public ShadowColorView getShadowPresenter() {
    return presenter;
  }

  public void setPresenter(ShadowColorView presenter) {
    this.presenter = Preconditions.checkNotNull(presenter);
    presenter.attachView(this);
  }

  // --- BACKEND API --- //

  @Override
  public void setColor(HSL value) {
    currentColor.set(value);
    hueSlider.setColor(value);
    lightnessSlider.setColor(value);
  }

  @Override
  public void setSpread(float spread) {
    // Spread is a fraction of the bar's max and is truncated when cast: with max 100, 0.456 gives
    // progress 45.
    spreadSlider.setProgress((int) (spread * spreadSlider.getMax()));
  }

  @Override
  public void setOpacity(float opacity) {
    opacitySlider.setProgress((int) (opacity * opacitySlider.getMax()));
  }

  @Override
  public void onHSLValueChanged(HSLSlider slider, float newValue) {
    if (slider.getSliderType() == HSLComponentName.HUE) {
      // A hue change is also passed to the lightness slider, so its own color stays in step with
      // the new hue.
      lightnessSlider.setComponent(HSLComponentName.HUE, newValue);
    }
    currentColor.set(slider.getSliderType(), newValue);
    // The same currentColor object is sent on every change, with the changed component already
    // set.
    presenter.setColor(currentColor);
  }

  // --- SEEK BARS

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags are forwarded; progress set through setSpread or setOpacity arrives with
    // fromUser false, so it does not echo back to the presenter.
    if (fromUser) {
      // With max 100, progress 30 becomes 0.3; seek bar ids other than the two below are ignored.
      float newValue = (float) progress / seekBar.getMax();
      switch (seekBar.getId()) {
        case R.id.spreadSlider:
          presenter.setSpread(newValue);
          break;
        case R.id.opacitySlider:
          presenter.setOpacity(newValue);
          break;
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
