package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;
import android.text.Layout;

import com.norvero.shapicalx.fontsAndText.data.Font;

import java.util.List;

/**
 * View side of the main editing page. setCursorPosition takes an index into the text, and
 * setFontIndex takes an index into the list from setFontList; keyboard, preview and focus are
 * driven from here.
 */
public interface TextEditorView extends TextEditPresenter<TextEditorPresenter> {
    void setCursorPosition(int position);
    void setKeyboardVisible(boolean visible);
    void showCursor();
    void setEditable(boolean editable);
    void setPreviewVisible(boolean visible);
    void setAlignment(Layout.Alignment alignment);
    void setText(String text);
    void setTextSize(float textSize);
    void setTypeface(Typeface typeface);
    void setLetterSpacing(float letterSpacing);
    void showPreview();
    void hideKeyboard();
    void setFontList(List<Font> fonts);
    void setLineSpacing(float lineSpacing);
    void hidePreview();
    void setFontIndex(int position);
    void requestFocus();
}
