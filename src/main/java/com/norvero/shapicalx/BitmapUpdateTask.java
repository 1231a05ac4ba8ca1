/*
 * Runs the image-choosing animation's setup for a picked bitmap: loads the bitmap as the main
 * texture, resizes the layer scene to the bitmap's size, then prepares the animation with the
 * target bounds.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.norvero.shapicalx.panels.ChooseImageAnimation;
import com.norvero.shapicalx.utils.BitmapRecycler;

class BitmapUpdateTask implements Runnable
{
    final Bitmap bitmap;

    final RectF bounds;

    final PlaygroundRenderer renderer;

    BitmapUpdateTask(PlaygroundRenderer renderer, Bitmap bitmap, RectF bounds)
    {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    @Override
    public void run()
    {
        // The cast works only after setPlayground(CHOOSE_IMAGE_ANIMATION) has installed that
        // controller, which startImageAnimation does before posting this task.
        ChooseImageAnimation model = (ChooseImageAnimation) renderer.animation;
        renderer.mainTextureId = BitmapRecycler.loadTexture(bitmap, false);
        renderer.scene.resize(bitmap.getWidth(), bitmap.getHeight(), renderer.mainTextureId);
        // The animation gets its own loadTexture call for the same bitmap rather than reusing
        // mainTextureId.
        model.prepare(BitmapRecycler.loadTexture(bitmap, false), bounds);
    }
}
