/*
 * Draws one segment from the effect's current startPoint, endPoint and brushSize, read when draw
 * runs.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

class BrushStrokeAction implements Drawable2 {
    final BrushEffect effect;

    BrushStrokeAction(BrushEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw() {
        effect.drawStroke(effect.startPoint, effect.endPoint, effect.brushSize);
    }
}
