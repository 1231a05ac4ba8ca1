/*
 * Holds one float intensity and keeps it in sync in both directions. An incoming SET_SLIDER_VALUE
 * message overwrites the value and pushes it to the attached view. setIntensity reports the old
 * and new value to the OPTIONS panel before storing the new one. showModel and attachView must run
 * before messages, onCreate or setIntensity, because host and view are used without null checks.
 * Tracking start and stop are forwarded as signal messages to the same panel.
 */
package com.norvero.shapicalx.glow;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.features.sliders.messages.SetSliderValueMessage;
import com.norvero.shapicalx.features.sliders.messages.SliderValueChangedMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class GlowOpPresenterImpl implements GlowOpPresenter {

  private GlowOpView view;
  private EditorController host;
  private float intensity = 0;

  @Override
  public void showModel(EditorController host) {
    this.host = host;
  }

  @Override
  public void attachView(GlowOpView view) {
    this.view = Preconditions.checkNotNull(view);
  }

  @Override
  public void restoreState(Bundle state) {}

  @Override
  public void setLoading(boolean loading) {}

  @Override
  public boolean onMessage(Message msg) {
    switch (msg.getType()) {
      case SET_SLIDER_VALUE:
        intensity = ((SetSliderValueMessage) msg).getValue();
        view.setValue(intensity);
        // Returning true marks the message as handled; every other type returns false and is left
        // alone.
        return true;
      default:
        return false;
    }
  }

  @Override
  public void setVisible(boolean visible) {}

  @Override
  public int getHeight() {
    return host.getContext().getResources().getDimensionPixelSize(R.dimen.sliderPanelHeight);
  }

  @Override
  public Bundle getSnapshot() {
    return null;
  }

  @Override
  public void onCreate() {
    // Starts at 0, so a view created after a SET_SLIDER_VALUE message still shows the stored
    // value.
    view.setValue(intensity);
  }

  @Override
  public void onDestroy() {}

  @Override
  public void setIntensity(float value) {
    // The old value is read before the assignment below, so moving from 0.2 to 0.5 sends (0.2,
    // 0.5); swapping the two lines would send (0.5, 0.5).
    host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SliderValueChangedMessage(intensity, value));
    intensity = value;
  }

  @Override
  public void onTrackingStarted() {
    host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.SLIDER_START_TRACKING));
  }

  @Override
  public void onTrackingStopped() {
    host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.SLIDER_END_TRACKING));
  }
}
