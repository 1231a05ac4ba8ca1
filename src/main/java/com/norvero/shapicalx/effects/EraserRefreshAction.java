/*
 * Defers the eraser's drawPreview call until draw runs, using the eraser's state at that time.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

public final class EraserRefreshAction implements Drawable2 {
    private final EraserEffect eraser;

    public EraserRefreshAction(EraserEffect eraser) {
        this.eraser = eraser;
    }

    @Override
    public final void draw() {
        eraser.drawPreview();
    }
}
