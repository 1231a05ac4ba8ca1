/*
 * Draws a five-column grid with tick labels, a dashed diagonal reference line and a curve built
 * from CurveSettings inside a rectangle set by setDrawRect, and lets a vertical drag inside that
 * rectangle adjust one of five control points. A touch down picks a column, which selects
 * controlPoint0 to controlPoint4. Each move then nudges that value, redraws and notifies the
 * listener. Nothing is drawn or hit-tested until setDrawRect supplies a non-negative size, and
 * setCurveValues has to come before any drag because moves write straight into the held settings.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;

public class CurveView extends View implements View.OnTouchListener {
    /**
     * Phases passed to handleGesture: BEGAN picks the segment, CHANGED applies vertical movement,
     * and ENDED clears the selection.
     */
    enum GestureState { BEGAN, CHANGED, ENDED }

    public interface ValueChangeListener {
        void onValueChanged();
    }

    /**
     * Five columns, one per control point. The length sets both the column width in onDraw and the
     * hit column in selectSegment, and each value is printed as a label.
     */
    private static final float[] TICK_VALUES = new float[] { 0f, 0.25f, 0.5f, 0.75f, 1f };

    private float strokeWidth, curveStrokeWidth;
    private float labelTextSize, labelMargin;
    private int gridColor, referenceColor, labelColor;
    private Typeface typeface;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private DashPathEffect dashEffect = new DashPathEffect(new float[] {5, 5}, 0);
    private Path referencePath = new Path();
    private Path curvePath = new Path();

    private int curveColor = Color.WHITE;

    /**
     * Drawing area in view pixels. The -1 sizes mark it unset, which makes onDraw return early and
     * leaves no x that can pass the hit test.
     */
    private float rectLeft = 0f, rectTop = 0f, rectWidth = -1f, rectHeight = -1f;

    private CurveSettings curveValues;
    // 1-based index of the segment being dragged, 0 when none
    private int dragSegment = 0;
    private float lastTouchX, lastTouchY;
    /**
     * canStartTouch blocks a new drag until an up or cancel event arrives. isDragging is true only
     * while a drag that began inside the rectangle is live.
     */
    private boolean canStartTouch = true;
    private boolean isDragging = false;

    private ValueChangeListener valueChangeListener;

    public CurveView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices into Styleables.CurveView. The TypedArray is recycled once the values
        // and the font id have been read.
        TypedArray options = context.getTheme().obtainStyledAttributes(attrs, Styleables.CurveView, 0, 0);
        strokeWidth = options.getDimension(1, 4f);
        curveStrokeWidth = options.getDimension(5, 4f);
        labelTextSize = options.getDimension(4, 10f);
        labelMargin = options.getDimension(2, 2f);

        gridColor = options.getColor(0, Color.WHITE);
        referenceColor = options.getColor(6, Color.WHITE);
        labelColor = options.getColor(3, Color.WHITE);

        int typefaceId = options.getResourceId(7, -1);
        options.recycle();
        if (typefaceId != -1)
            typeface = ResourcesCompat.getFont(context, typefaceId);

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rectWidth < 0 || rectHeight < 0)
            return;

        canvas.drawColor(Color.TRANSPARENT);
        // Everything below is drawn with the origin at the rectangle's top-left corner.
        canvas.translate(rectLeft, rectTop);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(gridColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setPathEffect(null);

        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(typeface);

        // Example: a 500 px wide rectangle gives 100 px columns. Lines are drawn at 100, 200, 300
        // and 400, skipping the left edge. Each label is centred at 50, 150 and so on, labelMargin
        // above the bottom.
        float segmentWidth = rectWidth / (float) TICK_VALUES.length;
        float segmentHeight = rectHeight;
        for (int i = 0; i < TICK_VALUES.length; ++i) {
            if (i > 0)
                canvas.drawLine(segmentWidth * i, 0, segmentWidth * i, segmentHeight, linePaint);
            canvas.drawText(String.valueOf(TICK_VALUES[i]), segmentWidth * i + segmentWidth / 2, segmentHeight - labelMargin, labelPaint);
        }

        linePaint.setStrokeWidth(curveStrokeWidth);
        linePaint.setColor(referenceColor);
        linePaint.setPathEffect(dashEffect);

        referencePath.reset();
        referencePath.moveTo(0, segmentHeight);
        referencePath.lineTo(rectWidth, 0);
        canvas.drawPath(referencePath, linePaint);

        if (curveValues != null) {
            float[] curvePoints = curveValues.buildCurvePoints();
            // The dash effect must be cleared here, since the same paint just drew the dashed
            // reference line.
            linePaint.setPathEffect(null);
            linePaint.setColor(curveColor);
            curvePath.reset();
            // Points come as interleaved x, y pairs, and y is flipped so that 0 lands at the
            // bottom. Example: the pair (0.5, 0.25) in a 400 by 200 rectangle becomes (200, 150).
            for (int i = 0; i < curvePoints.length / 2; ++i)
                if (i == 0)
                    curvePath.moveTo(curvePoints[2 * i] * rectWidth, (1f - curvePoints[2 * i + 1]) * rectHeight);
                else
                    curvePath.lineTo(curvePoints[2 * i] * rectWidth, (1f - curvePoints[2 * i + 1]) * rectHeight);
            canvas.drawPath(curvePath, linePaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // ACTION_POINTER_DOWN always has more than one pointer, so it reaches the else
                // branch, where a second finger ends the current drag.
                if (e.getPointerCount() == 1) {
                    if (!canStartTouch)
                        break;
                    if (isDragging)
                        break;

                    float x = e.getX();
                    float y = e.getY();
                    lastTouchX = x;
                    lastTouchY = y;

                    if (x >= rectLeft && x <= rectLeft + rectWidth &&
                            y >= rectTop && y <= rectTop + rectHeight)
                        isDragging = true;

                    // This is set even when the touch misses the rectangle, so no drag can begin
                    // until every finger lifts.
                    canStartTouch = false;

                    if (isDragging)
                        handleGesture(GestureState.BEGAN, e);
                } else if (isDragging) {
                    handleGesture(GestureState.ENDED, e);
                    canStartTouch = true;
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging)
                    handleGesture(GestureState.CHANGED, e);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (isDragging) {
                    handleGesture(GestureState.ENDED, e);
                    isDragging = false;
                }
                canStartTouch = true;
                break;
        }

        // Returning true consumes every event, including those outside the rectangle.
        return true;
    }

    public void setCurveColor(int value) {
        this.curveColor = value;
    }

    public void setCurveValues(CurveSettings value) {
        this.curveValues = value;
    }

    public void setDrawRect(RectF rect) {
        this.rectLeft = rect.left;
        this.rectTop = rect.top;
        this.rectWidth = rect.width();
        this.rectHeight = rect.height();
        invalidate();
    }

    public void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private void handleGesture(GestureState state, MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        switch (state) {
            case BEGAN:
                selectSegment(x);
                break;
            case CHANGED:
                // Upward movement raises the value by one unit per 8 px. The step is capped at +2
                // per event but has no lower cap. Example: moving up 24 px gives 3, cut to 2,
                // while moving down 40 px gives -5.
                float val = (lastTouchY - y) / 8f;
                val = Math.min(2f, val);

                // Segments 1 to 5 map to controlPoint0 to controlPoint4, each kept within 0 to
                // 100. Any other value matches no case and changes nothing, such as 6 from a touch
                // exactly on the right edge.
                switch (dragSegment) {
                    case 1:
                        curveValues.controlPoint0 = Math.max(0, Math.min(100f, curveValues.controlPoint0 + val));
                        break;
                    case 2:
                        curveValues.controlPoint1 = Math.max(0, Math.min(100f, curveValues.controlPoint1 + val));
                        break;
                    case 3:
                        curveValues.controlPoint2 = Math.max(0, Math.min(100f, curveValues.controlPoint2 + val));
                        break;
                    case 4:
                        curveValues.controlPoint3 = Math.max(0, Math.min(100f, curveValues.controlPoint3 + val));
                        break;
                    case 5:
                        curveValues.controlPoint4 = Math.max(0, Math.min(100f, curveValues.controlPoint4 + val));
                        break;
                }

                invalidate();

                if (valueChangeListener != null)
                    valueChangeListener.onValueChanged();

                // The baseline moves to this event, so each step uses only the movement since the
                // previous one.
                lastTouchX = x;
                lastTouchY = y;
                break;
            case ENDED:
                dragSegment = 0;
                break;
        }
    }

    private void selectSegment(float x) {
        // An existing selection is kept. ENDED resets dragSegment to 0 so the next drag can choose
        // again.
        if (dragSegment != 0)
            return;

        float segmentWidth = rectWidth / (float) TICK_VALUES.length;
        // Example: with rectLeft 20 and 100 px columns, a touch at x 270 gives floor(2.5 + 1) = 3,
        // which selects controlPoint2.
        dragSegment = (int) Math.floor((x - rectLeft) / segmentWidth + 1f);
    }
}
