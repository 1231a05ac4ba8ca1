/*
 * Redraws a stored brush stroke segment by segment. Every four floats in the list give a start and
 * an end point, which are copied into the effect's shared points and passed to drawStroke with the
 * stroke's size.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

import java.util.List;

class BrushSegmentReplayCopy implements Drawable2 {
    final BrushEffect effect;
    final BrushEffect.BrushStroke pathData;

    BrushSegmentReplayCopy(BrushEffect effect, BrushEffect.BrushStroke pathData) {
        this.effect = effect;
        this.pathData = pathData;
    }

    @Override
    public void draw() {
        List<Float> data = pathData.getPoints();
        float size = pathData.getSize();

        // Each step consumes one whole segment.
        for (int i = 0; i < data.size(); i += 4) {
            float x, y;

            x = data.get(i); y = data.get(i + 1);
            effect.startPoint.set(x, y);

            x = data.get(i + 2); y = data.get(i + 3);
            effect.endPoint.set(x, y);

            effect.drawStroke(effect.startPoint, effect.endPoint, size);
        }
    }
}
