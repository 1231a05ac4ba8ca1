package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.ui.editTextScreen.MainItemListener;

/**
 * Main editing page. setText(String) sets only the string, unlike the inherited
 * setText(TextEntity) that takes a whole entity.
 */
public interface TextEditorPresenter extends TextEntityConsumer<TextEditorView>, MainItemListener {
    void setText(String text);
    void setTextSize(float textSize);
    boolean isEditing();
    void onPreviewClick();
    void onAlignmentClick();
    void onCreate();
    void onDestroy();
    void showKeyboard();
    void onFontClick();
    void onStyleClick();
}
