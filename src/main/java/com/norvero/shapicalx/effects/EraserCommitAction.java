/*
 * Defers drawing a preview of one captured stroke on the eraser until draw runs. The stroke
 * reference is fixed at construction.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

public final class EraserCommitAction implements Drawable2 {
    private final EraserEffect eraser;
    private final EraserEffect.Stroke stroke;

    public EraserCommitAction(EraserEffect eraser, EraserEffect.Stroke stroke) {
        this.eraser = eraser;
        this.stroke = stroke;
    }

    @Override
    public final void draw() {
        eraser.drawStrokePreview(stroke);
    }
}
