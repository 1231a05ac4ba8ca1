package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.ui.editTextScreen.MainItemListener;

/**
 * Main editing page: the button, text and spacing-slider events of EditTextFragment.
 */
public interface TextEditorPresenter extends TextEntityConsumer<TextEditorView>, MainItemListener {
    boolean isEditing();
    void onCreate();
    void onDestroy();
    void onAlignClick();
    void openHistory();
    void onLetterSpacingClick();
    void onFontManagerClick();
    void onLineSpacingClick();
    void onTextEdited(String text);
    void onSpacingChanged(float value);
}
