/*
 * Draws a shape's outline path stretched over the view, or, when no path is set, a faint filled
 * circle holding either a plus sign or an icon chosen from the object slots. setShape supplies the
 * path, and setColor and setStrokeStyle supply the paint settings. setObjectId and
 * setObjectsKeeper provide the slot state the placeholder reads, so setObjectsKeeper must be
 * called before any draw without a path.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.ShapeBase;

/**
 * Custom view rendering a shape's path scaled to 90% of the view and centered in it,
 * or a placeholder when no path is set.
 */
public class PathView extends View {

    private ShapeBase shape;
    private Path shapePath;
    private Path drawPath = new Path();
    private Paint strokePaint = new Paint();
    private Matrix transformMatrix = new Matrix();
    private int color = Color.WHITE;
    private StrokeStyle strokeStyle = StrokeStyle.NORMAL;
    /**
     * Set by setStrokeStyle and applied on the next outline draw; null draws a solid line.
     */
    private PathEffect pathEffect;
    private int objectId;
    private ObjectSlots objectsKeeper;
    private VectorDrawable storeIcon, customIcon;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors load these icons here. The placeholder needs them when the
        // slot is unavailable.
        storeIcon = (VectorDrawable) context.getResources().getDrawable(R.drawable.ic_store, null);
        customIcon = (VectorDrawable) context.getResources().getDrawable(R.drawable.ic_custom_shape, null);
    }

    /**
     * The stroke scales with the view, e.g. an 800 px wide canvas gives a 10 px line.
     */
    public float toStrokeWidth(float canvasWidth) {
        return canvasWidth / 80.f;
    }

    /**
     * A numeric shape clears both the shape and the path, so onDraw shows the placeholder;
     * otherwise shape must not be null, since its path is read here.
     */
    public void setShape(ShapeBase shape, boolean numericShape) {
        if (numericShape) {
            this.shape = null;
            shapePath = null;
        } else {
            this.shape = shape;
            this.shapePath = shape.getPath();
        }

        invalidate();
    }

    public ShapeBase getShape() {
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapePath != null) {
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(toStrokeWidth(canvas.getWidth()));
            strokePaint.setPathEffect(pathEffect);

            // The shape path is copied so the transform below leaves the shape's own path
            // unchanged.
            drawPath.set(shapePath);
            transformMatrix.reset();
            // The half-unit shift comes before scaling: on a 200 px view a coordinate of -0.5 maps
            // to 0 * 180 + 10 = 10 and 0.5 maps to 1 * 180 + 10 = 190.
            transformMatrix.postTranslate(+0.5f, +0.5f);
            transformMatrix.postScale(canvas.getWidth() * 0.9f, canvas.getHeight() * 0.9f,
                    0, 0);
            transformMatrix.postTranslate(
                    canvas.getWidth() * 0.1f / 2, canvas.getHeight() * 0.1f / 2);
            drawPath.transform(transformMatrix);

            canvas.drawPath(drawPath, strokePaint);
        } else {
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setPathEffect(null);
            // The background circle is drawn at about 20% opacity; alpha is set back to full
            // before the strokes that follow.
            strokePaint.setAlpha(255 / 5);

            float cx = canvas.getWidth() / 2.f;
            float cy = canvas.getHeight() / 2.f;
            float r = Math.min(cx, cy);
            canvas.drawCircle(cx, cy, r, strokePaint);

            strokePaint.setAlpha(255);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(r * 0.01f);

            // An available slot shows a plus sign whose arms reach a quarter of the radius each
            // way from the center.
            if (objectsKeeper.isSlotAvailable(objectId)) {
                float dim = r / 4.f;

                canvas.drawLine(cx, cy - dim, cx, cy + dim, strokePaint);
                canvas.drawLine(cx - dim, cy, cx + dim, cy, strokePaint);
            } else {
                // The icon follows hasCustomGraphics and is fitted into a box whose longer side is
                // half the radius, keeping its aspect ratio.
                VectorDrawable drawable = objectsKeeper.hasCustomGraphics() ?
                        storeIcon : customIcon;

                float drawableWidth = (float) drawable.getIntrinsicWidth();
                float drawableHeight = (float) drawable.getIntrinsicHeight();

                int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;

                int width, height;
                // E.g. with r 100, a 48 by 24 icon gets width 50 and height 25, centered at the
                // middle of the canvas.
                if (drawableWidth > drawableHeight) {
                    width = (int) (r / 2.f);
                    height = (int) (width * (drawableHeight / drawableWidth));
                } else {
                    height = (int) (r / 2.f);
                    width = (int) (height * (drawableWidth / drawableHeight));
                }

                int halfWidth = width / 2, halfHeight = height / 2;
                drawable.setBounds(x - halfWidth,
                        y - halfHeight,
                        x + halfWidth,
                        y + halfHeight);
                drawable.draw(canvas);
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setObjectId(int id) {
        objectId = id;
    }

    public void setObjectsKeeper(ObjectSlots objectsKeeper) {
        this.objectsKeeper = objectsKeeper;
    }

    public void setStrokeStyle(StrokeStyle style) {
        // This switches on the ordinal, so the order of the StrokeStyle constants decides the
        // effect: 0 is solid, 1 draws small circles every 20 px, 2 draws 5 px dashes with 5 px
        // gaps, and other ordinals keep the current effect. The method does not invalidate, so the
        // change shows on the next draw.
        switch (style.ordinal()) {
            case 0:
                pathEffect = null;
                break;
            case 1:
                Path p = new Path();
                p.addCircle(0, 0, 2.5f, Path.Direction.CW);
                pathEffect = new PathDashPathEffect(p, 20, 0, PathDashPathEffect.Style.TRANSLATE);
                break;
            case 2:
                pathEffect = new DashPathEffect(new float[]{5, 5}, 0);
                break;
            default:
                break;
        }
    }

}
