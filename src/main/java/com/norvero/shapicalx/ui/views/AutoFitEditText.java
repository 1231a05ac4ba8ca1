/*
 * An EditText that picks the largest text size that fits its parent's area. Text changes, size
 * changes, parent layout changes and the line and size setters all call refit. Refit measures the
 * parent's space minus this view's padding and binary-searches integer sizes between minTextSize
 * and the requested textSize, asking the SizeTester about each candidate, then applies the winner
 * in pixels. Drawing goes through an offscreen bitmap that is recreated when the view's size
 * changes. The ready flag keeps fitting off until the constructor has built the tester.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoFitEditText extends AppCompatEditText implements View.OnLayoutChangeListener {

    /**
     * Decides for each candidate size whether the text fits; it is built in the constructor with
     * this view, so it is null while the superclass constructor runs.
     */
    private final SizeTester sizeTester;
    /**
     * Target area reused across fits; only right and bottom are ever set, so left and top stay 0
     * and the box spans the parent's inner width and height.
     */
    private final RectF bounds = new RectF();
    TextPaint typefacePaint;
    String text;
    // Attributes.
    float lineSpacingMultiplier = 1.0f;
    float lineSpacingExtra = 0.0f;
    float letterSpacing = 0.0f;
    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Current content split on \n or \r\n line breaks, refreshed by fitText before each search.
     */
    String[] lines;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    /**
     * Line limit mirrored from the line setters; -1 means no limit and 1 means single-line.
     */
    private int maxLines;
    /**
     * False while the superclass constructor runs, so an overridden setter called from it does not
     * try to fit before sizeTester exists.
     */
    private boolean ready = false;
    private Rect newBounds = new Rect();
    private Rect oldBounds = new Rect();
    /**
     * Lower bound of the search: 2sp converted to pixels with the current display density.
     */
    private float minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
    /**
     * Upper bound of the search in pixels; it starts as the size the superclass resolved and is
     * replaced by the setTextSize overrides.
     */
    private float textSize = getTextSize();

    public AutoFitEditText(final Context context) {
        this(context, null, 0);
    }

    public AutoFitEditText(final Context context, final AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public AutoFitEditText(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
        // Field initializers run after the superclass constructor and maxLines has none, so a
        // value set by an overridden setter during that constructor survives; zero means nothing
        // set it.
        if (maxLines == 0) {
            // -1 means no line limit.
            maxLines = -1;
        }

        sizeTester = new AutoFitTextChecker(this);
        ready = true;
    }

    /**
     * Binary search over sizes from minTextSize to maxTextSize - 1: a negative measure moves the
     * lower bound past the probe, zero accepts the probe at once, and a positive one moves the
     * upper bound below it. Example with 5 and 8 where every probe is negative: probe 6 makes low
     * 7, probe 7 makes low 8, and 7 is returned.
     */
    private int searchFontSize(int minTextSize, int maxTextSize, SizeTester sizeTester, RectF targetBounds) {
        int stepSize;
        int nextSize = minTextSize;
        int low = minTextSize;
        int high = maxTextSize - 1;
        int sizeTest;
        while (low <= high) {
            // The unsigned shift halves the sum without turning negative if the addition overflows
            // int.
            stepSize = (low + high) >>> 1;
            sizeTest = sizeTester.measure(stepSize, targetBounds);
            if (sizeTest < 0) {
                nextSize = low;
                low = stepSize + 1;
            } else if (sizeTest <= 0) {
                nextSize = stepSize;
                break;
            } else {
                high = stepSize - 1;
                nextSize = high;
            }
        }
        return nextSize;
    }

    private int fitText(int start, int stop, SizeTester sizeTester, RectF targetBounds) {
        text = getText().toString();
        lines = text.split("\\r?\\n");
        return searchFontSize(start, stop, sizeTester, targetBounds);
    }

    /**
     * Returns early while constructing, while there is no parent, or while the parent has no
     * usable width.
     */
    private void updateTextSize() {
        if (!ready) return;

        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        int startSize = Math.round(minTextSize);
        // Space comes from the parent's size, not this view's own, minus this view's padding; the
        // height is passed on even when it is zero or negative.
        final int heightLimit = parent.getHeight() - getPaddingTop() - getPaddingBottom();
        final int widthLimit = parent.getWidth() - getPaddingStart() - getPaddingEnd();
        if (widthLimit <= 0) {
            return;
        }

        bounds.right = widthLimit;
        bounds.bottom = heightLimit;
        // Calls the superclass setter directly, because the override would overwrite textSize (the
        // search's upper bound) and start another fit.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                fitText(startSize, (int) textSize, sizeTester, bounds));
        requestLayout();
    }

    public void refit() {
        updateTextSize();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public Float getMiTextSize() {
        return minTextSize;
    }

    /**
     * Listening to the parent's layout means a resized parent triggers a refit even when this view
     * keeps its size; onDetachedFromWindow removes the listener again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((ViewGroup) getParent()).removeOnLayoutChangeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears the whole bitmap to transparent so the previous frame cannot show through, lets
        // the superclass draw into it, then copies it onto the real canvas at the origin.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.onDraw(bufferCanvas);
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Back clears focus before the input method handles the key; the event is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        // Refits only when the parent's bounds actually moved or changed size.
        if (!oldBounds.equals(newBounds)) {
            refit();
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        // A new bitmap is made only for a positive size that changed, while refit runs on any
        // change.
        if ((width != oldWidth || height != oldHeight) && width > 0 && height > 0) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            refit();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text,
                                 final int start,
                                 final int lengthBefore,
                                 final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    /**
     * Stores the alignment and maps it to gravity: centre, end for opposite, and start for normal
     * or any other value.
     */
    public void setAlignment(final Layout.Alignment alignment) {
        this.alignment = alignment;
        int gravity;
        switch (alignment) {
            case ALIGN_CENTER:
                gravity = Gravity.CENTER;
                break;
            case ALIGN_OPPOSITE:
                gravity = Gravity.END;
                break;
            default:
                gravity = Gravity.START;
        }
        setGravity(gravity);
    }

    /**
     * The spacing setters keep copies of the values in package-visible fields; unlike the line
     * setters, they do not refit.
     */
    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);
        this.letterSpacing = letterSpacing;
    }

    @Override
    public void setLineSpacing(final float add, final float multiplier) {
        super.setLineSpacing(add, multiplier);
        lineSpacingMultiplier = multiplier;
        lineSpacingExtra = add;
    }

    /**
     * A fixed line count is also recorded as the maximum.
     */
    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        maxLines = lines;
        refit();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        refit();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        refit();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refit();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        refit();
    }

    /*
     * Set the text size to the given value.
     */
    @Override
    public void setTextSize(final float size) {
        // A plain size is treated as sp and becomes the new upper bound before refitting.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        updateTextSize();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        final Context c = getContext();
        final Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        updateTextSize();
    }

    @Override
    public void setTypeface(final Typeface typeface) {
        // Keeps a separate copy of the view's paint, made on first use, that carries the chosen
        // typeface.
        if (typefacePaint == null) {
            typefacePaint = new TextPaint(getPaint());
        }
        typefacePaint.setTypeface(typeface);
        super.setTypeface(typeface);
    }

    /**
     * Fit check: measure receives a candidate size and the target area, and the sign of its result
     * steers searchFontSize.
     */
    interface SizeTester {
        int measure(int start, RectF targetBounds);
    }
}
