package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.ui.enums.ActionType;

/**
 * Applies one pinch step to the renderer transform on the GL thread, then posts a grid update.
 */
class ZoomTask implements Runnable {
    final BrushPainter painter;
    final float scaleFactor, dx, dy, focusX, focusY;

    ZoomTask(BrushPainter painter, float scaleFactor, float dx, float dy, float focusX, float focusY) {
        this.painter = painter;
        this.scaleFactor = scaleFactor;
        this.dx = dx;
        this.dy = dy;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {
        Position currentPosition = painter.editor.getRenderer().getTransform();
        float scaleFactor = this.scaleFactor;
        // The factor is cut so the total scale stays within [1.1, 35]. Example: a scale of 30 with
        // a requested 1.5 would reach 45, so the factor becomes 35/30 ≈ 1.167.
        if (currentPosition.s * scaleFactor > 35.0F) {
            scaleFactor = 35.0F / currentPosition.s;
        }
        if (currentPosition.s * scaleFactor < 1.1F) {
            scaleFactor = 1.1F / currentPosition.s;
        }
        // First it pans by the midpoint movement, then it scales both the scale and the
        // translation. The last translation by (1 − factor) × focus keeps the pinch midpoint at
        // the same screen spot.
        currentPosition.translate(dx, dy).scale(scaleFactor).scaleTranslation(scaleFactor).translate((1 - scaleFactor) * focusX, (1 - scaleFactor) * focusY);
        painter.editor.postAction(ActionType.UPDATE_GRID, null, null);
    }
}
