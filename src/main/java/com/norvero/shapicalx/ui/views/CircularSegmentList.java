/*
 * Lays children out along a circular arc whose chord is the view's width and whose height (the
 * sagitta) is sagittaRatio times that width; these two values give the radius and angular span.
 * Children sit at even angular steps that exclude the arc's endpoints, and onDraw strokes the
 * whole circle. onLayout also derives listHeight from the first child's height, so getListHeight
 * is only meaningful after a layout pass.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvero.shapicalx.Styleables;

import java.util.List;

/**
 * A layout that arranges its children in a circular segment.
 */
public class CircularSegmentList extends RelativeLayout {

    private float arcRadius;
    private float arcAngle;
    private float centerX;
    private float centerY;
    private Paint paint = new Paint();
    private float listWidth;
    private float listHeight;
    private float sagitta;
    private float sagittaRatio;
    private float startAngle;
    private float strokeWidth;
    private int color;

    public CircularSegmentList(Context context) {
        super(context);
        // Layouts skip onDraw by default; this turns drawing back on so the circle is painted.
        setWillNotDraw(false);
    }

    public CircularSegmentList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attributeSet, Styleables.CircularSegmentList, 0, 0);

        sagittaRatio = a.getFloat(0, .135f);
        strokeWidth = a.getDimension(2, 5);
        color = a.getColor(1, Color.WHITE);
        a.recycle();
        setWillNotDraw(false);
    }

    public int getListHeight() {
        return (int) listHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, arcRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        listWidth = getWidth();
        sagitta = listWidth * sagittaRatio;
        // Radius of a circle through a chord of width w with sagitta s is R = (4s² + w²) / (8s).
        // Example: width 1000 and ratio 0.135 give s = 135 and R ≈ 993.4.
        arcRadius = (float) (4 * Math.pow(sagitta, 2) + Math.pow(listWidth, 2)) / (8 * sagitta);
        // Central angle spanned by the chord: about 1.055 rad in the example, making startAngle
        // about 1.043 rad so the arc is centred on π/2, straight down in screen coordinates.
        arcAngle = (float) Math.asin(listWidth / (2 * arcRadius)) * 2;
        startAngle = (float) (Math.PI - arcAngle) / 2;
        centerX = listWidth / 2;
        // Places the circle's lowest point on the view's bottom edge, before the shift applied
        // below.
        centerY = getHeight() - arcRadius;
        // n children split the arc into n + 1 gaps so none lands on an endpoint; three children in
        // the example sit about 0.264 rad apart.
        float angleDiff = arcAngle / (getChildCount() + 1);

        View firstChild = getChildAt(0);
        if (firstChild == null)
            return;
        int shortenedStippleHeight = firstChild.getHeight();

        int elevationShift;
        // When the first child is a group, the shift is the difference between half its height and
        // half the height of its own first child.
        if (firstChild instanceof ViewGroup)
            elevationShift = shortenedStippleHeight / 2
                    - ((ViewGroup) firstChild).getChildAt(0).getHeight() / 2;
        else
            elevationShift = 0;

        listHeight = sagitta + shortenedStippleHeight / 2f + elevationShift;
        // Raises the circle by half a child height plus the shift, and each item's y adds the
        // shift back.
        centerY -= shortenedStippleHeight / 2f + elevationShift;

        for (int i = 0; i < getChildCount();) {
            View item = getChildAt(i);
            // The pre-increment places the first child one step past startAngle.
            double angle = startAngle + ++i * angleDiff;
            int halfW = item.getWidth() / 2;
            int halfH = item.getHeight() / 2;
            int x = (int) (centerX + arcRadius * (float) Math.cos(angle));
            int y = (int) (centerY + arcRadius * (float) Math.sin(angle)) + elevationShift;
            // Centres each child on its arc point using the child's current width and height.
            item.layout(x - halfW, y - halfH, x + halfW, y + halfH);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled state is pushed down to every child.
        for (int i = 0; i < getChildCount(); ++i)
            getChildAt(i).setEnabled(enabled);
    }

    public void setItems(List<View> items) {
        removeAllViews();
        for (View v : items) addView(v);
    }
}
