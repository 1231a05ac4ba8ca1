/*
 * Presenter for a font row. It holds a Font model and a MainItemListener and selects the font at a
 * given position.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.ui.editTextScreen.MainItemListener;

public interface TextFontPresenter extends ListenerView<TextFontView, Font, MainItemListener> {
    void selectFont(int position);
}
