/*
 * Shifts the FillTool's object position in place by a canvas-space delta, queued by FillTool's
 * drag through editor.runOnGlThread.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Position;

class FillMoveTask implements Runnable {
    final FillTool owner;
    final float dx, dy;

    FillMoveTask(FillTool owner, float dx, float dy) {
        this.owner = owner;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void run() {
        Position pos = owner.object.getPosition();
        pos.x += dx;
        pos.y += dy;
    }
}
