/*
 * View of a font row that shows the font's typeface and name and whether it is bold.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface TextFontView extends BasePresenter<TextFontPresenter> {
    void setTypeface(Typeface typeface);
    void setName(String name);
    void setBold(boolean isBold);
}
