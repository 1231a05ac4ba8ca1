/*
 * Compares a candidate text size against an available width using only the widest line's pixel
 * width, and restores the paint's previous size afterwards.
 */
package com.norvero.shapicalx.ui.views;

import com.norvero.shapicalx.utils.Utils;

class NonClippableTextSizer implements NonClippableTextView.SizeChecker {

    final NonClippableTextView textView;

    NonClippableTextSizer(NonClippableTextView textView) {
        this.textView = textView;
    }

    @Override
    public int compareFit(int textSize, int fitSize) {
        final float oldTextSize = textView.textPaint.getTextSize();
        textView.textPaint.setTextSize(textSize);
        textView.textPaint.setLetterSpacing(textView.letterSpacing);

        final int maxLineWidth = Utils.getMaxLineWithPx(textView.lines, textView.textPaint);

        textView.textPaint.setTextSize(oldTextSize);

        // Equal widths count as too large: a 100 px line in a 100 px fit returns 1.
        return (maxLineWidth < fitSize) ? -1 : 1;
    }
}
