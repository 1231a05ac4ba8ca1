/*
 * Deferred draw command that replays one stored eraser stroke: the effect and stroke are fixed at
 * construction and draw() passes the stroke to EraserEffect.drawStroke.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

/**
 * Draws a stored eraser stroke.
 */
public final class EraserClearTask implements Drawable2 {
    private final EraserEffect eraser;
    private final EraserEffect.Stroke path;

    public EraserClearTask(EraserEffect eraser, EraserEffect.Stroke path) {
        this.eraser = eraser;
        this.path = path;
    }

    @Override
    public final void draw() {
        eraser.drawStroke(path);
    }
}
