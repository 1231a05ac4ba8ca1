/*
 * Wraps an OpenGL ES framebuffer whose color attachments are textures, with an optional
 * four-sample renderbuffer framebuffer for antialiased drawing. setup or setupWithCount build the
 * framebuffer and textures at a given size and format, initialize followed by attachTexture wraps
 * an existing texture instead, and release, detachTexture or unbindTexture give GL objects up. The
 * render methods save the current framebuffer binding and viewport, point drawing at this target,
 * run the drawable and restore the saved state; the resolve variants draw into the multisample
 * framebuffer and blit the result into the texture-backed one. Pixel reads turn GL's RGBA bytes
 * into ARGB ints for Android bitmaps.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.ogl.enums.GLColorAttachment;

import java.nio.IntBuffer;

public class FboTarget {
    public FboTarget () {
    }

    public int getAttachmentTexture (int attachment) {
        // The index must be below getAttachmentCount.
        return attachments [attachment].getTextureId();
    }

    public int captureTexture (Point2f size) {
        // The one-element array lets the task pass a value back; result [0] stays 0 unless the
        // task writes it while renderDirect has this framebuffer bound.
        int [] result = new int [1];

        renderDirect(new PixelReadTask(this, result, size));

        return result [0];
    }

    // Reads pixels from the currently bound framebuffer into a vertically flipped Bitmap.
    public Bitmap readBitmap (int left, int top, int drawW, int drawH) {
        // Reads whatever framebuffer is bound at the time, not necessarily this one; captureBitmap
        // binds this target through renderDirect before its task runs. GL rows run bottom to top
        // and Bitmap rows top to bottom, so source row y lands in row drawH - y - 1: with drawH 4,
        // row 0 becomes row 3.
        int [] arr = new int [drawW * (top + drawH)];
        int [] pixels = new int [drawW * drawH];

        IntBuffer intrep = IntBuffer.wrap(arr);
        intrep.position(0);

        GLES20.glReadPixels(left, top, drawW, drawH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intrep);

        for(int y = 0; y < drawH; y++) {
            for(int x = 0; x < drawW; x++) {
                int pix = arr [y * drawW + x];

                // Swap the red and blue channels to get ARGB.
                int blue = pix & 0xff0000;
                // For an int 0xAABBGGRR this keeps 0xAA00GG00, blue moves down to the low byte and
                // red up to the third, giving 0xAARRGGBB.
                int alphaGreen = pix & ~0x00ff00ff;
                int red = pix & 0xff;
                pixels[(drawH - y - 1) * drawW + x] = alphaGreen | (blue >> 16) | (red << 16);
            }
        }

        Bitmap bmp = Bitmap.createBitmap(pixels, drawW, drawH, Bitmap.Config.ARGB_8888);

        return bmp;
    }

    // Frees the underlying OpenGL resources.
    public void release () {
        // The framebuffer and textures are deleted once, since their handles are reset to -1 and
        // null; afterwards getTextureId returns 0.
        if (framebuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int [] {framebuffer}, 0);

            framebuffer = -1;
        }

        if (attachments != null) {
            for (Texture t : attachments) {
                if (t != null) {
                    t.deleteTexture();
                }
            }

            attachments = null;
        }

        if (multisampled) {
            GLES20.glDeleteFramebuffers(1, new int [] {msaaFramebuffer}, 0);
            GLES20.glDeleteRenderbuffers(1, new int [] {msaaRenderbuffer}, 0);

            msaaFramebuffer = -1;
            msaaRenderbuffer = -1;
        }
    }

    public void clearWithColor (float r, float g, float b, float a) {
        // A zero or negative size returns before any GL call. Only the framebuffer binding is
        // restored at the end; the viewport keeps this target's size.
        if (width <= 0 || height <= 0) {
            return;
        }

        int [] buffs = new int [1];

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buffs, 0);
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glViewport(0, 0, width, height);

        GLES30.glDrawBuffers(drawBuffers.length, drawBuffers, 0);

        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buffs [0]);
    }

    // Sets up the target with the given size, pixel format and number of color attachments.
    public void setupWithCount (int width, int height, PixelFormat pixelFormat, int count) {
        // One attachment goes through setup, which keeps an existing framebuffer; more attachments
        // release everything first and build a new framebuffer with one texture per color
        // attachment.
        if (count == 1) {
            this.setup (width, height, pixelFormat, false);
            return;
        }

        release();

        this.width = width;
        this.height = height;
        this.format = pixelFormat;

        int [] buff = new int [2];

        // The caller's framebuffer and renderbuffer bindings are saved here and rebound at the
        // end, while the 2D texture binding is reset to 0 rather than restored.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buff, 0);
        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, buff, 1);

        int [] buffs = new int [1];

        GLES20.glGenFramebuffers(1, buffs, 0);
        this.framebuffer = buffs [0];

        attachments = new Texture [count];
        drawBuffers = new int [count];

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);

        // Create a texture object and bind it.  This will be the color buffer.
        for (int i = 0; i < count; ++i) {
            attachColorTexture(i);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, buff [1]);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buff [0]);
    }

    public void setup (int width, int height, PixelFormat pixelFormat, boolean msaa) {
        this.width = width;
        this.height = height;
        this.format = pixelFormat;
        // Old multisample objects are deleted before the flag is overwritten, because once it
        // turns false release no longer deletes them.
        if (this.multisampled) {
            GLES20.glDeleteFramebuffers(1, new int [] {msaaFramebuffer}, 0);
            GLES20.glDeleteRenderbuffers(1, new int [] {msaaRenderbuffer}, 0);
        }
        this.multisampled = msaa;

        int [] buff = new int [2];

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buff, 0);
        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, buff, 1);

        // A framebuffer of -1 means none exists, so one is generated with a single slot; otherwise
        // the framebuffer is kept and only the old slot-0 texture is deleted before a new one
        // takes its place.
        if (this.framebuffer == -1) {
            int [] buffs = new int [1];

            GLES20.glGenFramebuffers(1, buffs, 0);
            this.framebuffer = buffs [0];

            attachments = new Texture [1];
            this.drawBuffers = new int [1];
        } else if (attachments [0] != null) {
            attachments [0].deleteTexture();
        }

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);

        // Create a texture object and bind it.  This will be the color buffer.
        attachColorTexture(0);

        // The multisample buffers are built after the texture with the same size and format, so
        // the resolve blit copies between equal sizes.
        if (multisampled) {
            createMultisampleBuffers();
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, buff [1]);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buff [0]);
    }

    public void setupDefault (int width, int height, boolean msaa) {
        this.setup(width, height, PixelFormat.RGBA, msaa);
    }

    public void attachTexture (Texture texture) {
        // Needs the framebuffer and drawBuffers from initialize or setup. The texture in slot 0 is
        // replaced without being deleted, and this target adopts the new texture's size and
        // format.
        int [] buff = new int [2];

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buff, 0);
        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, buff, 1);

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);

        this.attachments [0] = texture;

        this.format = texture.getFormat();
        this.width = texture.getWidth();
        this.height = texture.getHeight();

        texture.bind();

        GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, drawBuffers [0], GLES20.GL_TEXTURE_2D, texture.getTextureId(), 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, buff [1]);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buff [0]);
    }

    public void renderWith (Drawable2 runnable) {
        // Unlike renderDirect, the target is cleared to transparent black before drawing.
        saveState();

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glViewport(0, 0, width, height);

        GLES30.glDrawBuffers(drawBuffers.length, drawBuffers, 0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        runnable.draw();

        restoreViewport();
    }

    public void blitFrom (FboTarget source) {
        // Copies a rectangle of this target's size from the source's origin with nearest
        // filtering, so the source should be at least as large.
        int [] buffs = new int [1];

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buffs, 0);

        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, source.getFramebuffer());
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffer);
        GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buffs [0]);
    }

    public Bitmap captureBitmap (int left, int top, int fboWidth, int fboHeight) {
        Bitmap [] bitmap = new Bitmap [1];

        renderDirect(new BitmapRenderTask(this, bitmap, left, top, fboWidth, fboHeight));

        return bitmap [0];
    }

    // Deletes the framebuffer and the multisampled buffers but returns the attached texture.
    public Texture detachTexture () {
        // Textures are not deleted, so the returned slot-0 texture stays usable after the
        // framebuffer is gone.
        if (framebuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int [] {framebuffer}, 0);

            framebuffer = -1;
        }

        if (multisampled) {
            GLES20.glDeleteFramebuffers(1, new int [] {msaaFramebuffer}, 0);
            GLES20.glDeleteRenderbuffers(1, new int [] {msaaRenderbuffer}, 0);

            msaaFramebuffer = -1;
            msaaRenderbuffer = -1;
        }

        return attachments [0];
    }

    public void renderAndResolve (Drawable2 runnable) {
        // Needs a target set up with multisampling, since drawing goes to msaaFramebuffer; the
        // blit then resolves the samples into the texture-backed framebuffer.
        saveState();

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, msaaFramebuffer);
        GLES20.glViewport(0, 0, width, height);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        runnable.draw();

        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, msaaFramebuffer);
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffer);

        GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);

        restoreViewport();
    }

    public void unbindTexture () {
        // The texture is detached from the framebuffer but not deleted, so a later release leaves
        // it alone.
        attachments [0] = null;

        int [] buff = new int [2];

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buff, 0);
        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, buff, 1);

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);

        GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, drawBuffers [0], GLES20.GL_TEXTURE_2D, 0, 0);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, buff [1]);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, buff [0]);
    }

    public void renderDirect (Drawable2 runnable) {
        // Drawing happens without a clear, so the target's earlier content stays under the new
        // drawing.
        saveState();

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glViewport(0, 0, width, height);

        GLES30.glDrawBuffers(drawBuffers.length, drawBuffers, 0);

        runnable.draw();

        restoreViewport();
    }

    public int [] readPixels(int left, int top, int drawW, int drawH) {
        // Unlike readBitmap, this binds the target itself and keeps GL's bottom-to-top row order.
        saveState();

        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glViewport(0, 0, width, height);

        GLES30.glDrawBuffers(drawBuffers.length, drawBuffers, 0);

        int [] arr = new int [drawW * drawH];
        int [] pixels = new int [drawW * drawH];

        IntBuffer intrep = IntBuffer.wrap(arr);
        intrep.position(0);

        GLES20.glReadPixels(left, top, drawW, drawH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intrep);

        for(int y = 0; y < drawH; y++) {
            for(int x = 0; x < drawW; x++) {
                int pix = arr [y * drawW + x];

                // Swap the red and blue channels to get ARGB.
                int blue = pix & 0xff0000;
                int alphaGreen = pix & ~0x00ff00ff;
                int red = pix & 0xff;
                pixels[y * drawW + x] = alphaGreen | (blue >> 16) | (red << 16);
            }
        }

        restoreViewport();

        return pixels;
    }

    public int getHeight () {
        return height;
    }

    public void renderAndResolveViewport (Drawable2 runnable) {
        // Same as renderAndResolve but without the clear, so earlier multisample content stays.
        saveState();

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, msaaFramebuffer);
        GLES20.glViewport(0, 0, width, height);

        runnable.draw();

        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, msaaFramebuffer);
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffer);

        GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);

        restoreViewport();
    }

    public int getFramebuffer () {
        return framebuffer;
    }

    public int getWidth () {
        return width;
    }

    public PixelFormat getFormat () {
        return this.format;
    }

    public int getTextureId () {
        // Returns 0, OpenGL's name for no texture, before setup or initialize and after release.
        if (attachments == null) {
            return 0;
        }

        return attachments [0].getTextureId();
    }

    public Texture getTexture () {
        return attachments [0];
    }

    public int getAttachmentCount () {
        return attachments.length;
    }

    public void initialize () {
        // Builds a framebuffer whose slot 0 is empty but mapped to color attachment 0, ready for
        // attachTexture; no texture is made.
        int [] fbo = new int [1];

        GLES20.glGenFramebuffers(1, fbo, 0);
        this.framebuffer = fbo [0];
        attachments = new Texture [1];
        drawBuffers = new int [1];
        drawBuffers [0] = GLColorAttachment.ATTACHMENT0.getGlESValue();
    }

    public boolean isMultisampled () {
        return multisampled;
    }

    public Bitmap toBitmap () {
        return captureBitmap(0, 0, width, height);
    }

    private void attachColorTexture (int index) {
        // The index picks a GLColorAttachment constant in declaration order, so an attachment
        // count above the number of constants throws; drawBuffers records each attachment for
        // glDrawBuffers.
        Texture tex = new Texture(this.width, this.height, this.format);

        attachments [index] = tex;

        tex.bind();

        int colorAttachment = GLColorAttachment.values()[index].getGlESValue();
        drawBuffers [index] = colorAttachment;

        GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, colorAttachment, GLES20.GL_TEXTURE_2D, tex.getTextureId(), 0);
    }

    private void createMultisampleBuffers () {
        int [] buffs = new int [1];

        GLES20.glGenRenderbuffers(1, buffs, 0);
        msaaRenderbuffer = buffs [0];

        GLES20.glGenFramebuffers(1, buffs, 0);
        msaaFramebuffer = buffs [0];

        // This leaves msaaFramebuffer bound; setup rebinds the saved framebuffer afterwards.
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, msaaFramebuffer);

        GLES20.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, msaaRenderbuffer);
        GLES30.glRenderbufferStorageMultisample(GLES30.GL_RENDERBUFFER, 4, format.iternalFormat, width, height);
        GLES20.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES30.GL_RENDERBUFFER, msaaRenderbuffer);
    }

    private void restoreViewport () {
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, savedFramebuffer [0]);
        GLES20.glViewport(savedViewport [0], savedViewport [1], savedViewport [2], savedViewport [3]);
    }

    /**
     * The saved values live in fields of this target, so a second render call on it before
     * restoreViewport runs replaces them.
     */
    private void saveState () {
        // Remember the current framebuffer binding and viewport.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, savedFramebuffer, 0);

        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
    }

    private int [] savedViewport = new int [4];
    private int [] savedFramebuffer = new int [1];

    private Texture [] attachments;
    private int [] drawBuffers;

    /**
     * -1 marks that no framebuffer exists yet.
     */
    private int framebuffer = -1;
    private int msaaFramebuffer, msaaRenderbuffer;

    /**
     * Stays 1 by 1 until setup or attachTexture sets a real size.
     */
    private int width = 1, height = 1;

    private PixelFormat format;

    private boolean multisampled = false;
}
