/*
 * Presenter contract adding an intensity setter and slider tracking start and stop callbacks to
 * the editor view lifecycle.
 */
package com.norvero.shapicalx.glow;

import com.norvero.shapicalx.editor.views.EditorView;

public interface GlowOpPresenter extends EditorView<GlowOpView> {
  void setIntensity(float value);
  void onTrackingStarted();
  void onTrackingStopped();
}
