/*
 * View side that shows a float value and extends EditablePresenter over GlowOpPresenter.
 */
package com.norvero.shapicalx.glow;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface GlowOpView extends EditablePresenter<GlowOpPresenter> {
  void setValue(float value);
}
