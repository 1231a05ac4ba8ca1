package com.norvero.shapicalx.ogl.enums;

import android.opengl.GLES30;

import com.norvero.shapicalx.texture.marker.TextureMarker;

/**
 * Minification filter choice as a TextureMarker; getGlESValue yields the matching GLES30
 * constant.
 */
public enum GLMinFilter implements TextureMarker {
    NEAREST(GLES30.GL_NEAREST),
    LINEAR(GLES30.GL_LINEAR);

    private int _glesValue;

    GLMinFilter(int value) {
        _glesValue = value;
    }

    public int getGlESValue() {
        return _glesValue;
    }
}
