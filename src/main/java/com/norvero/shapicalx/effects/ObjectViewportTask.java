/*
 * Deferred draw of one object into a square viewport twice the larger active dimension, centered
 * on a given point of the target.
 */
package com.norvero.shapicalx.effects;

import android.opengl.GLES20;

import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.objects.BaseObject;

class ObjectViewportTask implements Drawable2 {

    final TransformEffect effect;
    final float centerX, centerY;
    final BaseObject object;

    ObjectViewportTask(TransformEffect effect, float centerX, float centerY, BaseObject object) {
        this.effect = effect;
        this.centerX = centerX;
        this.centerY = centerY;
        this.object = object;
    }

    @Override
    public void draw() {
        int maxSize = Math.max(effect.activeWidth, effect.activeHeight);
        int doubleSize = maxSize * 2;

        // Compute viewport rect in FBO coords
        int x = (int) (centerX - doubleSize / 2);
        // With an active size of 1080 by 1920 and center (540, 960), the square is 3840 wide and
        // starts at (-1380, -960).
        int y = (int) (centerY - doubleSize / 2);

        // Set viewport to 2x the max dimension
        GLES20.glViewport(x, y, doubleSize, doubleSize);

        // Draw the object
        object.draw();
    }
}
