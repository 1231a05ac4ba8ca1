/*
 * Replays a recorded brush stroke: each stored segment goes, in list order and with the stroke's
 * one size, to the owning effect's drawStroke.
 */
package com.norvero.shapicalx.effects;

import java.util.List;

import com.norvero.shapicalx.interfaces.Drawable2;

class BrushPathUpdater implements Drawable2
{
    final BrushEffect effect;
    final BrushEffect.BrushStroke pathData;

    BrushPathUpdater(BrushEffect effect, BrushEffect.BrushStroke pathData)
    {
        this.effect = effect;
        this.pathData = pathData;
    }

    @Override
    public void draw()
    {
        List<Float> p = pathData.getPoints();
        float size = pathData.getSize();
        // points come in groups of four: start x, start y, end x, end y
        for (int i=0; i < p.size(); i+=4)
        {
            // The effect's shared startPoint and endPoint are overwritten for every segment. The
            // point count must be a multiple of four, or the final partial group fails on get.
            effect.startPoint.set(p.get(i), p.get(i+1));
            effect.endPoint.set(p.get(i+2), p.get(i+3));
            effect.drawStroke(effect.startPoint, effect.endPoint, size);
        }
    }
}
