/*
 * View that renders a text entity's properties: its text, typeface, alignment, line spacing and
 * letter spacing. A separate call shows the alignment.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;
import android.text.Layout;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface TextPropertiesView extends BasePresenter<TextPropertiesPresenter> {
    void showAlignment();
    void setTypeface(Typeface typeface);
    void setAlignment(Layout.Alignment alignment);
    void setText(String text);
    void setLineSpacing(float lineSpacing);
    void setLetterSpacing(float letterSpacing);
}
