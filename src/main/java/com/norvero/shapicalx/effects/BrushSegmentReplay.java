/*
 * Replays a recorded brush stroke by drawing each stored segment through the effect's drawStroke
 * with the stroke's size. It reuses the effect's shared startPoint and endPoint for each segment.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.interfaces.Drawable2;

import java.util.List;

class BrushSegmentReplay implements Drawable2 {
    final BrushEffect effect;
    final BrushEffect.BrushStroke pathData;

    BrushSegmentReplay(BrushEffect effect, BrushEffect.BrushStroke pathData) {
        this.effect = effect;
        this.pathData = pathData;
    }

    @Override
    public void draw() {
        List<Float> data = pathData.getPoints();
        float size = pathData.getSize();

        // Points are read as x1, y1, x2, y2 for each segment, so the list length must be a
        // multiple of four.
        for (int i = 0; i < data.size(); i += 4) {
            float x, y;

            // Start point of the segment.
            x = data.get(i); y = data.get(i + 1);
            effect.startPoint.set(x, y);

            x = data.get(i + 2); y = data.get(i + 3);
            effect.endPoint.set(x, y);

            effect.drawStroke(effect.startPoint, effect.endPoint, size);
        }
    }
}
