/*
 * View contract for the glow panel, able to display an intensity value.
 */
package com.norvero.shapicalx.glow.controls;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface GlowOpView extends EditablePresenter<GlowOpPresenter>
{
    void setIntensity(float intensity);
}
