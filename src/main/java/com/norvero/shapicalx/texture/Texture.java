/*
 * Wraps one OpenGL ES 2.0 2D texture name. Each constructor generates a name and then either
 * allocates empty storage of a given size and PixelFormat or uploads a Bitmap, applying wrap and
 * filter settings while the texture is bound. Every method issues GLES20 calls, so it needs a
 * current GL context on the calling thread. Setup leaves GL_TEXTURE_2D unbound, while
 * setMinFilter, setMagFilter and uploadBuffer act on whatever texture is bound, so callers bind()
 * first. deleteTexture frees the name and resets the id and size to -1.
 */
package com.norvero.shapicalx.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.ogl.enums.GLMagFilter;
import com.norvero.shapicalx.ogl.enums.GLMinFilter;
import com.norvero.shapicalx.ogl.enums.GLTextureWrap;

import java.nio.Buffer;

public class Texture {

    /**
     * -1 marks "no texture"; deleteTexture checks it so that a repeat call does nothing.
     */
    private int textureId = -1;
    private int width = -1;
    private int height = -1;
    private PixelFormat format = PixelFormat.RGBA;
    private GLMinFilter minFilter = GLMinFilter.LINEAR;
    private GLMagFilter magFilter = GLMagFilter.LINEAR;
    /**
     * CLAMP_TO_EDGE with non-mipmap filters keeps textures whose sizes are not powers of two
     * usable under ES 2.0.
     */
    private GLTextureWrap wrapS = GLTextureWrap.CLAMP_TO_EDGE;
    private GLTextureWrap wrapT = GLTextureWrap.CLAMP_TO_EDGE;

    public Texture(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        this.width = width;
        this.height = height;
        allocateStorage();
    }

    public Texture(int width, int height, PixelFormat format) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        this.format = format;
        this.width = width;
        this.height = height;
        allocateStorage();
    }

    /**
     * Recycling is possible because texImage2D copies the pixels into GL; the caller must not use
     * the bitmap afterwards when deleteAfterUpload is true.
     */
    public Texture(Bitmap bitmap, boolean deleteAfterUpload) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        this.format = PixelFormat.RGBA;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        uploadBitmap(bitmap);
        if (deleteAfterUpload) {
            bitmap.recycle();
        }
    }

    private void uploadBitmap(Bitmap bitmap) {
        bind();
        // Uploads mip level 0 only, with GL_RGBA as the internal format, matching the format field
        // set by the constructor.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0);
        applyParameters();
        unbind();
    }

    // Allocates empty storage of the current size and pixel format
    private void allocateStorage() {
        bind();
        // The null data pointer reserves storage whose contents stay undefined until uploadBuffer
        // or rendering fills them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                format.iternalFormat,
                width, height,
                0,
                format.format,
                format.type,
                null);
        applyParameters();
        unbind();
    }

    private void applyParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS.getGlESValue());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT.getGlESValue());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter.getGlESValue());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter.getGlESValue());
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    public void setMagFilter(GLMagFilter magFilter) {
        // The filter applies to the currently bound texture, not necessarily this one.
        this.magFilter = magFilter;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, this.magFilter.getGlESValue());
    }

    public void setMinFilter(GLMinFilter minFilter) {
        this.minFilter = minFilter;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, this.minFilter.getGlESValue());
    }

    public void uploadBuffer(Buffer buffer) {
        // Replaces the whole image from offset 0,0, so the buffer must hold width × height pixels
        // in this format's layout.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format.format, format.type, buffer);
    }

    public void deleteTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
            width = -1;
            height = -1;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    public PixelFormat getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
