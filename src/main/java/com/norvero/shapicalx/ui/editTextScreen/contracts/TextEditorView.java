package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;
import android.text.Layout;

import com.norvero.shapicalx.fontsAndText.data.Font;

import java.util.List;

/**
 * View side of the main editing page. setFontSelectedIndex and scrollToFont take an index into the
 * list from setFonts; keyboard, preview and spacing slider are driven from here.
 */
public interface TextEditorView extends TextEditPresenter<TextEditorPresenter> {
    void showCursor();
    void setAlignment(Layout.Alignment alignment);
    void setText(String text);
    void setTypeface(Typeface typeface);
    void setLetterSpacing(float letterSpacing);
    void showPreview();
    void hideKeyboard();
    void showKeyboard();
    void setFonts(List<Font> fonts);
    void setLineSpacing(float lineSpacing);
    void hidePreview();
    void setSliderValue(float position);
    void setLineSpacingActive(boolean active);
    void setLetterSpacingActive(boolean active);
    void setEditMode(boolean editMode);
    void setFontSelectedIndex(int position);
    void scrollToFont(int position);
}
