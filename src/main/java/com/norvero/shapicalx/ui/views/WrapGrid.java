/*
 * Lays children left to right and wraps to a new row when the next child would pass the width,
 * with spacing read from styled attributes. onMeasure must run before onLayout, because it stores
 * the first child's height, which layout uses as every row's height.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.Styleables;

public class WrapGrid extends ViewGroup {

    private int childHeight = 0;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public WrapGrid(Context context) {
        super(context);
    }

    public WrapGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    Styleables.WrapGrid,
                    0, 0);
            // Index 0 is horizontal spacing and index 1 is vertical spacing, both in pixels and
            // defaulting to 0.
            horizontalSpacing = attributes.getDimensionPixelSize(0, 0);
            verticalSpacing = attributes.getDimensionPixelSize(1, 0);
            attributes.recycle();
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

        final int childCount = getChildCount();

        int width = i2 - i;

        int yPos = 0;
        int xPos = 0;
        int lineWidth = 0;

        for (int ii = 0; ii < childCount; ii++) {

            View child = getChildAt(ii);

            int childWidth = child.getMeasuredWidth();

            // lineWidth includes trailing spacing, mirroring xPos in onMeasure so that rows break
            // at the same children.
            if (lineWidth + childWidth > width) {
                xPos = 0;
                yPos = yPos + childHeight + verticalSpacing;
                lineWidth = childWidth + horizontalSpacing;
            } else {
                lineWidth += childWidth + horizontalSpacing;
            }

            child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
            xPos += childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = 0;
        int childHeight = 0;

        int xPos = 0;
        int lines = 1;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with unspecified specs, so each takes its own preferred size.
            measureChild(child, 0, 0);

            int childWidth = child.getMeasuredWidth();
            if (i == 0) {
                childHeight = child.getMeasuredHeight();
            }

            // Example: width 100, children 40 wide, spacing 10. Child two ends at 90 and stays on
            // the row, xPos becomes 100, and child three wraps, giving 2 lines.
            if (xPos + childWidth > width) {
                lines++;
                xPos = childWidth + horizontalSpacing;
            } else {
                xPos += childWidth + horizontalSpacing;
            }
        }

        this.childHeight = childHeight;

        // Two rows of 30 px with 8 px spacing give 68 px.
        height = lines * childHeight + (lines - 1) * verticalSpacing;

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
