/*
 * A round control with a handle on a spoke from the centre, and a path erased over the middle with
 * CLEAR mode. angle sets the spoke's direction, and scale sets the handle's distance from the
 * centre through Utils.toRange. Dragging the handle adds the angle between finger and handle to
 * angle, derives a new scale from the finger's distance, and reports old and new values. onLayout
 * sets the centre and outerRadius, which both drawing and touch depend on.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.utils.Utils;

public class MirrorPoint extends View implements View.OnTouchListener {
    /**
     * With CLEAR mode, pixels under the path are cleared rather than painted.
     */
    private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private float outerRadius, pathScale;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path, transformedPath = new Path();
    private Matrix matrix = new Matrix();

    private OnScaleAndAngleChangeListener listener;
    private float centerX, centerY;
    private float scale, angle;
    private boolean dragging = false;
    /**
     * direction is the unit vector for angle. onDraw stores handlePosition in view coordinates,
     * and onTouch stores it relative to the centre.
     */
    private Point2f direction = new Point2f(), handlePosition = new Point2f();
    private float strokeWidth, handleRadius, touchRadius;

    public MirrorPoint(Context context) {
        this(context, null);
    }

    public MirrorPoint(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.MirrorPoint, 0, 0);

        strokeWidth = a.getDimension(0, 5);
        // The attribute is a diameter, stored halved.
        handleRadius = a.getDimension(1, 15) / 2;
        touchRadius = a.getDimension(2, 30);
        a.recycle();

        setOnTouchListener(this);
    }

    public void setScaleAndAngle(float scale, float angle) {
        this.scale = scale;
        this.angle = angle;
        // angle is in degrees, with screen y pointing down. No redraw happens here.
        double angleRad = (float) Math.toRadians(this.angle);
        direction.set((float) Math.cos(angleRad), (float) Math.sin(angleRad));
    }

    /**
     * The matrix only scales; onDraw translates to the centre, so the path is drawn around the
     * view centre.
     */
    public void setPath(Path path, float pathScale) {
        this.path = path;
        this.pathScale = pathScale;
        matrix.reset();
        matrix.setScale(pathScale, pathScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing, not even the handle, is drawn until a path is set.
        if (path == null) {
            return;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
        paint.setXfermode(null);

        handlePosition.set(direction);
        handlePosition
                .mult(1.5f * outerRadius - Utils.toRange(0.1f, 2.5f, outerRadius / 2, outerRadius, scale))
                .add(centerX, centerY);
        canvas.drawLine(centerX, centerY, handlePosition.x, handlePosition.y, this.paint);

        // save and restore keep the centre translation off the handle circle, which is drawn in
        // view coordinates.
        canvas.save();
        canvas.translate(centerX, centerY);

        // Drawn after the spoke, so the path area also clears the part of the line beneath it.
        paint.setXfermode(clearXfermode);
        paint.setColor(Color.TRANSPARENT);
        transformedPath.set(this.path);
        transformedPath.transform(matrix);

        canvas.drawPath(transformedPath, paint);
        canvas.restore();

        // The mode must be reset, or the handle would be cleared too.
        paint.setXfermode(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(handlePosition.x, handlePosition.y, handleRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerX = (float) getWidth() / 2;
        centerY = (float) getHeight() / 2;
        // Half the shorter side. Touches are kept between half of it and all of it.
        outerRadius = Math.min(centerX, centerY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are taken relative to the centre and pushed into the ring between outerRadius /
        // 2 and outerRadius. With outerRadius 100, a touch at distance 30 moves out to 50 in the
        // same direction.
        Point2f touchPoint = new Point2f(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        if (touchPoint.length() > outerRadius) {
            touchPoint.normalize().mult(outerRadius);
        }
        if (touchPoint.length() < outerRadius / 2) {
            touchPoint.normalize().mult(outerRadius / 2);
        }

        // Same formula as onDraw but without adding the centre, so it can be compared with the
        // centred touch point.
        handlePosition.set(direction);
        handlePosition
                .mult(1.5f * outerRadius - Utils.toRange(0.1f, 2.5f, outerRadius / 2, outerRadius, scale));

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN :
                dragging = touchPoint.distance(handlePosition) <= touchRadius;
            break;

            case MotionEvent.ACTION_MOVE :
                if (dragging) {
                    float oldAngle = angle;
                    float oldScale = scale;

                    angle += touchPoint.angle(handlePosition);
                    // The new scale comes from the clamped finger distance, using the same bounds
                    // 0.1 and 2.5 as the handle placement.
                    scale = 2.5f - Utils.toRange(outerRadius / 2, outerRadius, 0.1f, 2.5f, touchPoint.length()) + 0.1f;

                    double angleRad = (float) Math.toRadians(angle);
                    direction.set((float) Math.cos(angleRad), (float) Math.sin(angleRad));

                    // Old values were captured before the update, so the listener receives both.
                    if (listener != null) {
                        listener.onScaleAndAngleChanged(oldScale, oldAngle, scale, angle);
                    }
                    invalidate();
                }
            break;

            case MotionEvent.ACTION_UP :
                dragging = false;
            break;
        }
        // Returns true only while a drag that began on the handle is active; a press away from the
        // handle is not consumed.
        return dragging;
    }

    public void setOnScaleAndAngleChangeListener(OnScaleAndAngleChangeListener listener) {
        this.listener = listener;
    }

    public interface OnScaleAndAngleChangeListener {
        void onScaleAndAngleChanged(float oldScale, float oldAngle, float newScale, float newAngle);
    }
}
