package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Custom text view implementation which allows text to be drawn outside view bounds.
 */
public class NonClippableTextView extends AppCompatTextView implements View.OnLayoutChangeListener {

    // A reusable {@link NoClipCanvas}.
    private NoClipCanvas textCanvas;
    /**
     * Off-screen target for the text. It is recreated whenever the view size changes.
     */
    private Bitmap textBitmap;
    // Algorithm checker used by binary search.
    private SizeChecker sizeChecker;
    // Text to draw.
    private String text;
    // Text lines.
    String[] lines;
    /**
     * Copy of the view's text paint, used to measure the fitted text.
     * @see #getPaint()
     */
    TextPaint textPaint;
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;
    float letterSpacing = 0;
    // Text alignment to use.
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    // Minimum desired text size.
    private float minTextSize;
    // Maximum desired text size.
    private float maxTextSize;
    // Flag for initialization completion.
    private boolean initialized = false;

    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();

    public NonClippableTextView(Context context) {
        super(context);
    }

    public NonClippableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        minTextSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.f,
                        getResources().getDisplayMetrics());
        // The text size from XML becomes the upper bound of the fitting search.
        maxTextSize = getTextSize();

        sizeChecker = new NonClippableTextSizer(this);

        // resizeText does nothing until this point, so calls made while the superclass constructor
        // runs have no effect.
        initialized = true;
    }

    /**
     * Searches text sizes in [start, end - 1]. An exact fit returns immediately; otherwise the
     * last size kept as best is returned.
     */
    private int binarySearchSize(int start, int end, SizeChecker sizeChecker, int width) {
        int lastBest = start;
        int low = start;
        int high = end - 1;
        int middle = 0;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            middle = (low + high) >>> 1;

            final int check = sizeChecker.compareFit(middle, width);
            if (check < 0) {
                lastBest = low;
                low = middle + 1;
            } else if (check > 0) {
                high = middle - 1;
                lastBest = high;
            }
            else
                return middle;
        }

        return lastBest;
    }

    private void measureFittedHeight(int width, float textSize) {
        // textPaint is created only in setTypeface, so that method must run before any resize.
        textPaint.setTextSize(textSize);

        StaticLayout layout = new StaticLayout(text, textPaint, width,
                alignment, lineSpacingMultiplier, lineSpacingExtra, true);

        // Writes the layout params height directly: the wrapped text height plus vertical padding.
        getLayoutParams().height =
                layout.getHeight() + getPaddingTop() + getPaddingBottom();
    }

    private int fitText(int start, int end, SizeChecker sizeChecker, int width) {
        text = getText().toString();
        // Lines are split on LF or CRLF. Text and lines are refreshed before every search.
        lines = text.split("\\r?\\n");

        return binarySearchSize(start, end, sizeChecker, width);
    }

    /**
     * Resizes this view's text size with respect to the parent's width and this view's padding.
     */
    public void resizeText() {
        if (!initialized)
            return;

        ViewGroup parent = (ViewGroup)getParent();
        // Without a parent there is no width to fit; the layout listener refits once attached.
        if (parent == null)
            return;
        // The 12sp minimum is rounded to whole pixels because the search works on ints.
        final int MIN_TEXT_SIZE = Math.round(minTextSize);
        // Width comes from the parent, not from this view, minus this view's own horizontal
        // padding.
        final int availableWidth = parent.getWidth() - this.getPaddingStart()
                - this.getPaddingEnd();
        
        // Before the parent has been laid out there is no width to fit, so the current size is
        // kept.
        if (availableWidth <= 0)
            return;

        final float textSize = fitText(MIN_TEXT_SIZE, (int)maxTextSize, sizeChecker, availableWidth);

        // Calls super because this class's setTextSize would overwrite maxTextSize and call
        // resizeText again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        measureFittedHeight(availableWidth, textSize);

        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ((ViewGroup)getParent()).addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ((ViewGroup)getParent()).removeOnLayoutChangeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn into an off-screen bitmap which is then copied onto the canvas
        textCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // The superclass draws onto the no-clip canvas. This canvas exists only after
        // onSizeChanged has run once.
        super.onDraw(textCanvas);

        canvas.drawBitmap(textBitmap, 0, 0, null);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);

        // Refits only on a real bounds change. resizeText requests a layout, so refitting every
        // time would repeat endlessly.
        if (!newBounds.equals(oldBounds)) {
            resizeText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        if (w != oldWidth || h != oldHeight) {
            // The bitmap matches the view size so it can be copied onto the canvas at 0,0
            // unscaled.
            textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            textCanvas = new NoClipCanvas(textBitmap);
        }
        super.onSizeChanged(w, h, oldWidth, oldHeight);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing);

        this.letterSpacing = letterSpacing;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // The spacing values are stored for the StaticLayout built in measureFittedHeight.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    interface SizeChecker {
        /**
         * Compares the given text size against the available space.
         *
         * @param textSize The text size to be tested.
         * @param availableSpace The space available for the text.
         * @return A value below 0 if a larger size may be tried, a value more than 0 if a
         *  smaller size is needed, or 0 if the size fits precisely.
         */
        int compareFit(int textSize, int availableSpace);
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        // Without a context, system display metrics are used for the unit conversion.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        // An explicit text size becomes the new pixel upper bound, then the text is refitted.
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        resizeText();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The measuring paint is copied from the view's paint once. Later typeface changes are
        // applied to both.
        if (textPaint == null)
            textPaint = new TextPaint(getPaint());
        textPaint.setTypeface(typeface);
        super.setTypeface(typeface);
    }
}
