/*
 * Decides whether a candidate text size overflows a rectangle. It temporarily applies that size to
 * the edit text's shared paint, tests the widest line, then tests the wrapped layout height, and
 * restores the previous size.
 */
package com.norvero.shapicalx.ui.views;

import android.graphics.RectF;
import android.text.StaticLayout;

import com.norvero.shapicalx.utils.Utils;

class AutoFitTextChecker implements AutoFitEditText.SizeTester {

    final AutoFitEditText editText;

    AutoFitTextChecker(AutoFitEditText editText) {
        this.editText = editText;
    }

    @Override
    public int measure(int textSize, RectF fitRect) {
        float oldTextSizePx = editText.typefacePaint.getTextSize();
        editText.typefacePaint.setTextSize(textSize);
        editText.typefacePaint.setLetterSpacing(editText.letterSpacing);

        // The width test runs first and skips building a layout. For example, a 210 px widest line
        // in a 200 px box returns 1 at once.
        if (Utils.getMaxLineWithPx(editText.lines, editText.typefacePaint) > fitRect.width()) {
            editText.typefacePaint.setTextSize(oldTextSizePx);
            return 1;
        }

        StaticLayout layout = new StaticLayout(
                editText.text,
                editText.typefacePaint,
                (int) fitRect.width(),
                editText.alignment,
                editText.lineSpacingMultiplier,
                editText.lineSpacingExtra,
                true);
        editText.typefacePaint.setTextSize(oldTextSizePx);

        // The result is never 0: 1 means too large and -1 means it fits.
        return (layout.getHeight() > fitRect.height()) ? 1 : -1;
    }
}
