/*
 * Pairs the three texture wrap modes with their GLES30 integer constants. getGlESValue returns the
 * value passed to GL, and each mode is a TextureMarker.
 */
package com.norvero.shapicalx.ogl.enums;

import android.opengl.GLES30;

import com.norvero.shapicalx.texture.marker.TextureMarker;

public enum GLTextureWrap implements TextureMarker{
    CLAMP_TO_EDGE(GLES30.GL_CLAMP_TO_EDGE),
    MIRRORED_REPEAT(GLES30.GL_MIRRORED_REPEAT),
    REPEAT(GLES30.GL_REPEAT),;

    private int _glesValue;

    GLTextureWrap(int value) {
        _glesValue = value;
    }

    public int getGlESValue() {
        return _glesValue;
    }
}
