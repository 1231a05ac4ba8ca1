/*
 * Dims the whole view with semi-transparent black and cuts an oval hole inside each registered
 * highlight rectangle, sized by the current animation progress. Holes are keyed by integer id, so
 * adding with an existing key replaces that rectangle, and removing redraws without it.
 */
package com.norvero.shapicalx.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SpotlightView extends FrameLayout
{
    private Map<Integer, Path> holePaths = new HashMap<>();
    private Map<Integer, RectF> holeRects = new HashMap<>();
    private Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path dimPath = new Path();
    /**
     * Starts at 0, so the ovals have no size until the first animation update.
     */
    private float animProgress = 0;

    public SpotlightView(Context context)
    {
        super(context);
        setWillNotDraw(false);
    }

    public void removeHole (int key)
    {
        holeRects.remove(key);
        invalidate();
    }

    public void addHole (int key, Rect rect)
    {
        RectF newRect = new RectF(rect);
        holeRects.put(key, newRect);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        dimPaint.setColor(Color.parseColor("#80000000"));
        dimPaint.setStyle(Paint.Style.FILL);

        dimPath.reset();

        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);

        for(Path path : holePaths.values())
            dimPath.addPath(path);

        // Pulsing ovals over the highlighted areas become holes in the dimmed layer
        for (RectF rect : holeRects.values())
        {
            // At full progress the oval spans 97% of the rectangle, e.g. a 200x100 rect gives
            // half-axes of 97 and 48.5.
            float width = animProgress * 0.97f * rect.width() / 2;
            float height = animProgress * 0.97f * rect.height() / 2;
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            dimPath.addOval(centerX - width, centerY - height, centerX + width, centerY + height, Path.Direction.CCW);
        }

        // With even-odd filling, areas covered by the full rectangle and one oval stay clear;
        // where two ovals overlap the area is covered three times and stays dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(dimPath, dimPaint);
    }

    public void setAnimatedValue(float animValue)
    {
        animProgress = Utils.toRange(0f, 1f, 0.5f, 1.0f, animValue);
        invalidate();
    }
}
