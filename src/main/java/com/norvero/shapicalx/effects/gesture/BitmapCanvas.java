/*
 * Applies one step of a two-finger pan and zoom to the renderer's view transform, queued by
 * OnNamedDotClickListener through editor.runOnGlThread. The zoom factor is capped so the resulting
 * transform scale stays at or below 290, and the grid is then asked to update.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.ui.enums.ActionType;

class BitmapCanvas implements Runnable {
    final OnNamedDotClickListener owner;
    final float scale, dx, dy, x, y;

    BitmapCanvas(OnNamedDotClickListener owner, float scale, float dx, float dy, float x, float y) {
        this.owner = owner;
        this.scale = scale;
        this.dx = dx;
        this.dy = dy;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        Position pos = owner.editor.getRenderer().getTransform();
        float realScale = scale;
        // keep the zoom from exceeding the maximum scale
        if ((pos.s * realScale) > 290f)
            realScale = 290f / pos.s;
        // The last translate adds x*(1-realScale); with realScale 2 and x 100, that adds -100, the
        // usual term for scaling about (x, y).
        pos.translate(dx, dy)
                .scale(realScale)
                .scaleTranslation(realScale)
                .translate(x * (1 - realScale), y * (1 - realScale));
        owner.editor.postAction(ActionType.UPDATE_GRID, null, null);
    }
}
