/*
 * Drawable2 callback that clears the current framebuffer to opaque green (0, 1, 0, 1) and then
 * draws the given mesh over it, so each draw starts from a fresh background.
 */
package com.norvero.shapicalx.effects;

import android.opengl.GLES20;

import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.objects.IndexedMesh;

class ClearAndDrawCallback implements Drawable2 {
    final GradientXEffect effect;
    final IndexedMesh mesh;

    ClearAndDrawCallback(GradientXEffect effect, IndexedMesh mesh) {
        this.effect = effect;
        this.mesh = mesh;
    }

    @Override
    public void draw() {
        GLES20.glClearColor(0f, 1f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mesh.draw();
    }
}
