/*
 * Maps six framebuffer color attachment points to their GLES30 constants. Each enum value carries
 * the integer that getGlESValue hands to GL calls, and the enum also counts as a TextureMarker.
 */
package com.norvero.shapicalx.ogl.enums;

import android.opengl.GLES30;

import com.norvero.shapicalx.texture.marker.TextureMarker;

public enum GLColorAttachment implements TextureMarker{
    ATTACHMENT0(GLES30.GL_COLOR_ATTACHMENT0),
    ATTACHMENT1(GLES30.GL_COLOR_ATTACHMENT1),
    ATTACHMENT2(GLES30.GL_COLOR_ATTACHMENT2),
    ATTACHMENT3(GLES30.GL_COLOR_ATTACHMENT3),
    ATTACHMENT4(GLES30.GL_COLOR_ATTACHMENT4),
    ATTACHMENT5(GLES30.GL_COLOR_ATTACHMENT5),;

    private int _glesValue;

    GLColorAttachment(int value) {
        _glesValue = value;
    }

    public int getGlESValue() {
        return _glesValue;
    }
}
