/*
 * View contract for the glow panel, through which the presenter sets the slider intensity.
 */
package com.norvero.shapicalx.panels.glow;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface GlowView extends EditablePresenter<GlowPresenter>
{
    void setIntensity(float persent);
}
