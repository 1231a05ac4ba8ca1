package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

/**
 * Shows the style flags, typeface and name for the Font held by TextStylePresenter.
 */
public interface TextStyleView extends BasePresenter<TextStylePresenter> {
    void setItalic(boolean isItalic);
    void setBold(boolean isBold);
    void setTypeface(Typeface typeface);
    void setFontName(String fontName);
    void setUnderline(boolean isUnderline);
}
