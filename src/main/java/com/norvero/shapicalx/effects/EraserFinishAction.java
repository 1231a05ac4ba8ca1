/*
 * Defers the eraser's drawCurrent call until draw runs, using whatever state the eraser holds
 * then.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

public final class EraserFinishAction implements Drawable2 {
    private final EraserEffect eraser;

    public EraserFinishAction(EraserEffect eraser) {
        this.eraser = eraser;
    }

    @Override
    public final void draw() {
        eraser.drawCurrent();
    }
}
