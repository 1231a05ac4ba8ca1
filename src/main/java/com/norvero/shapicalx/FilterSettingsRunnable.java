/*
 * Switches the output framebuffer's texture between nearest-neighbour sampling (true) and linear
 * sampling (false), applying the same choice to both minification and magnification.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.ogl.enums.GLMagFilter;
import com.norvero.shapicalx.ogl.enums.GLMinFilter;
import com.norvero.shapicalx.texture.Texture;

class FilterSettingsRunnable implements Runnable {

    final EditorController presenter;
    final boolean nearest;

    FilterSettingsRunnable(EditorController presenter, boolean nearest) {
        this.presenter = presenter;
        this.nearest = nearest;
    }

    @Override
    public void run() {
        Texture texture = presenter.layerManager.getOutputFbo().getTexture();
        // Both filter changes sit between bind and unbind, so they are made while this texture is
        // the bound one and it is released afterwards.
        texture.bind();
        texture.setMinFilter(
                nearest ? GLMinFilter.NEAREST : GLMinFilter.LINEAR);
        texture.setMagFilter(
                nearest ? GLMagFilter.NEAREST : GLMagFilter.LINEAR);
        texture.unbind();
    }
}
