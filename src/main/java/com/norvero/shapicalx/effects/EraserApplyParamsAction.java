/*
 * Defers adding the stroke segments from the given EraserParams to the eraser until draw runs. The
 * params are captured at construction.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.interfaces.Drawable2;

public final class EraserApplyParamsAction implements Drawable2 {
    private final EraserEffect eraser;
    private final EraserParams params;

    public EraserApplyParamsAction(EraserEffect eraser, EraserParams params) {
        this.eraser = eraser;
        this.params = params;
    }

    @Override
    public final void draw() {
        eraser.addStrokeSegments(params);
    }
}
