/*
 * Lays out a row of dots, each inflated from a layout and titled from a resource array, and marks
 * one of them as active. The constructor reads the names array and the offsets from attributes,
 * then inflates one child for each usable entry and sets its view id to the entry index. It also
 * records the dot height from the first child. onMeasure sums the child widths plus dotSpacing to
 * get a desired width, while onLayout spreads the children evenly between startOffset and
 * endOffset across the actual width. Clicks go through onClick, which either flips a toggle dot or
 * moves the active mark through setActiveDot, then notifies the listener.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.Styleables;

/**
 * Custom view which shows several named dots, one of which is selected to mark the
 * active state.
 */
public class NamedDots extends ViewGroup implements View.OnClickListener{

    /**
     * Measured height of the first dot, used as the bottom edge of every child in onLayout; it
     * stays 0 when no dots are created.
     */
    private int dotHeight = 0;
    /**
     * Entry index of the active dot, matched against child view ids rather than child positions;
     * it starts at 0, so entry 0 gets the active image at construction.
     */
    private int activeIndex = 0;
    private NamedDotsListener clickListener;
    private int centerY;
    private int subPanelHeight = 0;
    private int startOffset = 0;
    private int endOffset = 0;
    private int dotSpacing = 0;

    /**
     * Per-entry flags indexed by names-array position: a true dotEnabled entry makes its dot a
     * toggle that flips on click instead of taking the active mark, and dotToggled holds that
     * toggle's state.
     */
    private boolean[] dotEnabled;
    private boolean[] dotToggled;

    public NamedDots(Context context) {
        super(context);
    }

    public NamedDots(Context context, AttributeSet attrs) {
        super(context, attrs);

        subPanelHeight = context.getResources().getDimensionPixelOffset(R.dimen.subPanelHeight);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleables.NamedDots,
                0, 0);
        // Attribute indices follow the order of Styleables.NamedDots; -1 means no names array was
        // given, which leaves the view with no children and both flag arrays null.
        int namesResourceId = a.getResourceId(0, -1);

        startOffset = a.getDimensionPixelOffset(1, 0);
        endOffset   = a.getDimensionPixelOffset(2, 0);
        dotSpacing  = a.getDimensionPixelSize(3, 0);
        a.recycle();

        if (namesResourceId != -1) {
            TypedArray namesArray = context.getResources().obtainTypedArray(namesResourceId);
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The arrays are sized to the full entry count even though skipped entries add no
            // child, so they stay indexable by entry index.
            dotEnabled = new boolean[namesArray.length()];
            dotToggled = new boolean[namesArray.length()];

            for (int i = 0; i < namesArray.length(); ++i) {
                View dot = li.inflate(R.layout.dot_layout, null);
                TextView dotTitle = (TextView)dot.findViewById(R.id.title);
                switch (namesArray.getType(i)) {
                    // A reference entry sets the text from that resource id; an integer entry is
                    // shown as its decimal string.
                    case TypedValue.TYPE_REFERENCE:
                        dotTitle.setText(namesArray.getResourceId(i, R.string.empty));
                        break;
                    case TypedValue.TYPE_STRING:
                        dotTitle.setText(namesArray.getString(i));
                        break;
                    case TypedValue.TYPE_INT_DEC:
                        dotTitle.setText(String.valueOf(namesArray.getInt(i, 0)));
                        break;
                    default:
                        // Entries of other types get no dot
                        continue;
                }

                if (activeIndex == i) {
                    ((ImageView)dot.findViewById(R.id.dot)).setImageResource(R.drawable.active_dot);
                }

                // The id equals the entry index, so once an entry is skipped, child position and
                // id differ; getDotImage and onClick go by the id.
                dot.setId(i);
                dot.setOnClickListener(this);
                addView(dot);
            }
            namesArray.recycle();

            if (getChildCount() > 0) {
                View ll = getChildAt(0);
                FrameLayout dotLayout = (FrameLayout)ll.findViewById(R.id.dotFL);
                // Measuring with 0 specs gives the first dot its natural size; the dot center is
                // its top padding plus half the dot frame, e.g. padding 4 and a 20 px frame give
                // 14.
                ll.measure(0, 0);
                centerY = ll.getPaddingTop() + dotLayout.getMeasuredHeight() / 2;
                dotHeight = ll.getMeasuredHeight();
            }
        }
    }

    /**
     * Finds a dot by scanning the children for a matching id, not by position; returns null when
     * no child has that id.
     */
    private ImageView getDotImage(int pos) {
        for (int j = 0; j < getChildCount(); ++j) {
            if (getChildAt(j).getId() == pos)
                return (ImageView)getChildAt(j).findViewById(R.id.dot);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (isEnabled() == false)
            return;
        int dotIndex = view.getId();

        // Clicking the dot that is already active does nothing and does not notify the listener.
        if (dotIndex != activeIndex) {

            // A toggle dot flips its image between active and inactive and leaves activeIndex
            // unchanged.
            if (dotEnabled[dotIndex] == true) {

                boolean toggled = dotToggled[dotIndex];
                getDotImage(dotIndex).setImageResource(
                        toggled ? R.drawable.inactive_dot : R.drawable.active_dot);
                dotToggled[dotIndex] = !toggled;
            }
            else
                setActiveDot(dotIndex);

            if (clickListener != null)
                clickListener.onDotSelected(this, dotIndex);
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int count = getChildCount();

        View dot = getChildAt(0);

        // Half of the first dot's width; subtracting it places the first dot's center on
        // startOffset.
        int dotMeasuredWidth = dot == null ? 0 : dot.getMeasuredWidth() / 2;
        int x = startOffset;
        // Distance between neighboring centers, chosen so the last center lands at the width minus
        // endOffset; e.g. width 300, offsets 20 and 20 and 5 dots give 260 / 4 = 65. A single dot
        // gets no spacing.
        int dx = count > 1 ? (i2 - i - startOffset - endOffset) / (count - 1) : 0;
        x -= dotMeasuredWidth;

        for (int j = 0; j < count; ++j) {
            dot = getChildAt(j);
            int measuredWidth = dot.getMeasuredWidth();
            // After the first dot, x holds the next center, so half the width is taken off to get
            // the left edge; after placing the dot, x moves on to the following center.
            if (j != 0)
                x -= measuredWidth / 2;
            dot.layout(x, 0, x + measuredWidth, dotHeight);
            x += measuredWidth / 2 + dx;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        View dot = getChildAt(0);

        // This reads the first child's width from its previous measurement, because measureChild
        // only runs later in the loop.
        int dotMeasuredWidth = dot == null ? 0 : dot.getMeasuredWidth() / 2;

        int x = startOffset;
        int measuredWidth = 0;

        // Unlike onLayout, the desired width uses the fixed dotSpacing between centers.
        int dx = dotSpacing;

        x -= dotMeasuredWidth;

        for (int j = 0; j < count; ++j) {
            dot = getChildAt(j);
            measureChild(dot, 0, 0);

            measuredWidth = dot.getMeasuredWidth();
            if (j != 0)
                x -= measuredWidth / 2;

            x += measuredWidth / 2 + dx;
        }

        // The loop leaves x one spacing past the last center; e.g. offsets 10 and 10, spacing 40
        // and three 20 px dots leave x at 130, and this step gives 120.
        x += endOffset - measuredWidth;

        // resolveSize keeps the desired width unless the parent's spec limits or fixes it; the
        // height is taken from the spec unchanged.
        int w = resolveSize(x, widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    /**
     * pos must be a valid entry index. A toggle dot is only switched on and activeIndex stays put;
     * otherwise the old active dot is dimmed and the new one lit.
     */
    public void setActiveDot(int pos) {

        if (dotEnabled[pos] == true) {
            getDotImage(pos).setImageResource(R.drawable.active_dot);
            dotToggled[pos] = true;
        } else if (pos != activeIndex) {

            // The old active entry may have no child if it was skipped, hence the null check.
            ImageView oldImageView = getDotImage(activeIndex);
            if (oldImageView != null)
                oldImageView.setImageResource(R.drawable.inactive_dot);

            activeIndex = pos;
            ImageView iv = getDotImage(activeIndex);
            iv.setImageResource(R.drawable.active_dot);
        }
    }

    public void setOnNamedDotClickListener(NamedDotsListener listener) {
        clickListener = listener;
    }

}
