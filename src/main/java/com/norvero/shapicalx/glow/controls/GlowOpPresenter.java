/*
 * Presenter contract for the glow panel, adding a callback for intensity changes.
 */
package com.norvero.shapicalx.glow.controls;

import com.norvero.shapicalx.editor.views.EditorView;

public interface GlowOpPresenter extends EditorView<GlowOpView>
{
    void onIntensityChanged(float intensity);
}
