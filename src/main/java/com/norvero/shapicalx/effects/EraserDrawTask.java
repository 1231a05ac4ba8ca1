/*
 * Deferred draw command for a single eraser stamp. The effect, target buffer, centre, radius, size
 * and params are captured at construction, and draw() later passes them unchanged to
 * EraserEffect.stampPoint. Nothing is rendered until the queued task runs.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.interfaces.Drawable2;

/**
 * Holds stamp parameters for the eraser.
 */
public final class EraserDrawTask implements Drawable2 {
    private final EraserEffect eraser;
    private final FboTarget target;
    private final Point2f center;
    private final int radius;
    private final int size;
    private final EraserParams params;

    public EraserDrawTask(EraserEffect eraser, FboTarget target, Point2f center,
                          int radius, int size, EraserParams params) {
        this.eraser = eraser;
        this.target = target;
        this.center = center;
        this.radius = radius;
        this.size = size;
        this.params = params;
    }

    @Override
    public final void draw() {
        eraser.stampPoint(target, center, radius, size, params);
    }
}
