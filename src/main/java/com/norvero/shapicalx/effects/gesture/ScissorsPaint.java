/*
 * Asks the mirror effect to translate by the negated delta for the painter's shape, and requests a
 * render only when tryTranslate succeeds.
 */
package com.norvero.shapicalx.effects.gesture;

class ScissorsPaint implements Runnable {
    final MirrorPainter painter;
    final float dx, dy;

    ScissorsPaint(MirrorPainter painter, float dx, float dy) {
        this.painter = painter;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void run() {
        if (painter.mirrorEffect.tryTranslate(painter.params, -dx, -dy, painter.shape))
            painter.editor.requestRender();
    }
}
