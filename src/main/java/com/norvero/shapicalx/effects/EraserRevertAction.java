/*
 * Defers drawing one captured stroke's layer on the eraser until draw runs. The stroke is fixed
 * when the action is built.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

public final class EraserRevertAction implements Drawable2 {
    private final EraserEffect eraser;
    private final EraserEffect.Stroke stroke;

    public EraserRevertAction(EraserEffect eraser, EraserEffect.Stroke stroke) {
        this.eraser = eraser;
        this.stroke = stroke;
    }

    @Override
    public final void draw() {
        eraser.drawStrokeLayer(stroke);
    }
}
