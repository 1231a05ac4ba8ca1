/*
 * Presenter with a Font model and a FontItemListener. It shows or hides text styles and sets the
 * chosen style index.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.ui.editTextScreen.FontItemListener;

public interface TextStylePresenter extends ListenerView<TextStyleView, Font, FontItemListener> {
    void showTextStyles();
    void hideTextStyles();
    void setStyleIndex(int position);
}
