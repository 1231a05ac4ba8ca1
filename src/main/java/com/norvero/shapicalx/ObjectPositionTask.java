/*
 * Centres and zooms the canvas on one object: the renderer's transform is set from the object's
 * position and the screen bounds of the area that should show it.
 */
package com.norvero.shapicalx;

import android.graphics.RectF;

import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.objects.BaseObject;

class ObjectPositionTask implements Runnable
{
    final BaseObject baseObject;

    final RectF bounds;

    final PlaygroundRenderer renderer;

    ObjectPositionTask(PlaygroundRenderer renderer, BaseObject baseObject, RectF bounds)
    {
        this.renderer = renderer;
        this.baseObject = baseObject;
        this.bounds = bounds;
    }

    @Override
    public void run()
    {
        Position position;
        float size, scaledSize;

        position = baseObject.getPosition();

        size = bounds.width();
        scaledSize = bounds.height();

        // The object's size times 1.75 must fit both sides of the bounds. For 700x1000 bounds and
        // position.s 2, scale is 3.5 and transform.s = min(200, 285.7) = 200, so x = 350 -
        // position.x * 200.
        float scale = position.s * 1.75f;
        renderer.transform.s = Math.min(size / scale, scaledSize / scale);
        renderer.transform.x = size / 2f - position.x * renderer.transform.s;
        // Bounds are measured from the top, transform from the bottom, so the bottom edge is
        // converted with viewHeight - bounds.bottom before centring vertically.
        renderer.transform.y = renderer.viewHeight - bounds.bottom + (scaledSize / 2f - position.y * renderer.transform.s);
    }
}
