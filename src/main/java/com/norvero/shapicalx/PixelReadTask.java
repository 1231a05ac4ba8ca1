package com.norvero.shapicalx;

import android.opengl.GLES20;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.texture.Texture;

/**
 * Run by FboTarget.captureTexture while the target is bound: copies the lower-left size.x by
 * size.y pixels of the framebuffer into a new texture and hands its id back in result[0].
 */
class PixelReadTask implements Drawable2 {
    final FboTarget target;
    final int[] result;
    final Point2f size;

    PixelReadTask(FboTarget target, int[] result, Point2f size) {
        this.target = target;
        this.result = result;
        this.size = size;
    }

    @Override
    public void draw() {
        Texture texture = new Texture((int) size.x, (int) size.y);
        texture.bind();
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, (int) size.x, (int) size.y);
        texture.unbind();
        result[0] = texture.getTextureId();
    }
}
