/*
 * View side of the brush screen: per-mode enabling, a title from a string resource, opacity, size
 * ratio, and an anchor rectangle that BrushTipConfigurator uses as tip bounds.
 */
package com.norvero.shapicalx.f.colorpanel;

import android.graphics.Rect;

import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface BrushScreenView extends EditablePresenter<BrushScreenPresenter> {

    void setBrushModeEnabled(BrushEffect.BrushMode mode, boolean enabled);

    void setTitle(int stringRes);

    void setOpacity(float opacity);

    void setSize(float ratio);

    Rect getAnchorRect();
}
