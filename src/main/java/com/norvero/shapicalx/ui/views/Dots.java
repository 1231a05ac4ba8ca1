/*
 * Draws a horizontal row of equally spaced dots as a position indicator, with one dot in the
 * styled colour and the rest grey. The view's size comes from the dot count, dot size and spacing.
 * Changing the count therefore triggers a relayout, while changing the active dot only redraws.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.utils.Utils;

import java.util.Locale;

public class Dots extends View {
    private int activeColor;
    private int dotCount;
    private int spacing;
    private int dotSize;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeIndex = 0;
    /**
     * Read once from the default locale at construction, so a later locale change is not picked
     * up.
     */
    private boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

    public Dots(Context context) {
        super(context);
    }

    public Dots(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray options = context.getTheme().obtainStyledAttributes(attrs, Styleables.Dots, 0, 0);
        activeColor = options.getColor(0, Color.WHITE);
        dotCount = options.getInt(1, 1);
        spacing = options.getDimensionPixelSize(3, 5);
        dotSize = options.getDimensionPixelSize(2, 10);
        options.recycle();

        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. Example: 3 dots of 10 px with 5 px spacing give
        // 3*10 + 2*5 = 40 by 10.
        int width = dotCount * dotSize + (dotCount - 1) * spacing, height = dotSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one dot nothing is drawn.
        if (dotCount == 1)
            return;

        float radius = (float) dotSize / 2f;

        for (int i = 0; i < dotCount; ++i) {
            // Centre of dot i. Example: with 10 px dots and 5 px spacing, dot 2 sits at 2*10 + 5 +
            // 2*5 = 35.
            float x = (float) i * dotSize + radius + spacing * i;
            paint.setColor(isDotActive(i) ? activeColor : Color.GRAY);
            canvas.drawCircle(x, radius, radius, paint);
        }
    }

    public void setActiveDot(int position) {
        activeIndex = Utils.clamp(position, 0, dotCount - 1);
        invalidate();
    }

    public void setDotsCount(int value) {
        dotCount = Math.max(1, value);
        requestLayout();
    }

    // In right-to-left layouts the dots are mirrored
    private boolean isDotActive(int i) {
        // Example: with 4 dots, activeIndex 1 and a right-to-left locale, dot 4 - 1 - 1 = 2 is
        // lit.
        return isLtr ? activeIndex == i : dotCount - activeIndex - 1 == i;
    }
}
