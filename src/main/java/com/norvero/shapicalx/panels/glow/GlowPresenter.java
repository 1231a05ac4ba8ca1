/*
 * Glow panel contract that adds one callback for slider intensity changes.
 */
package com.norvero.shapicalx.panels.glow;

import com.norvero.shapicalx.editor.views.EditorView;

public interface GlowPresenter extends EditorView<GlowView>
{
    void onIntensityChanged(float intensity);
}
