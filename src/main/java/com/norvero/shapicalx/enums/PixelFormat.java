package com.norvero.shapicalx.enums;

import android.opengl.GLES30;

import com.norvero.shapicalx.interfaces.ExtensionProvider;

/**
 * Texture and render-target pixel formats: the internal format, format and type given to
 * glTexImage2D, and the GL extension a half-float format needs to be renderable.
 */
public enum PixelFormat implements ExtensionProvider {
    RGBA(GLES30.GL_RGBA, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null),
    RED(GLES30.GL_R8, GLES30.GL_RED, GLES30.GL_UNSIGNED_BYTE, null),
    RED16F(GLES30.GL_R16F, GLES30.GL_RED, GLES30.GL_HALF_FLOAT, "GL_EXT_color_buffer_half_float"),
    RG(GLES30.GL_RG8, GLES30.GL_RG, GLES30.GL_UNSIGNED_BYTE, null),
    RG16F(GLES30.GL_RG16F, GLES30.GL_RG, GLES30.GL_HALF_FLOAT, "GL_EXT_color_buffer_half_float");

    public final int iternalFormat;
    public final int format;
    public final int type;
    private final String extension;

    PixelFormat(int iternalFormat, int format, int type, String extension) {
        this.iternalFormat = iternalFormat;
        this.format = format;
        this.type = type;
        this.extension = extension;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
