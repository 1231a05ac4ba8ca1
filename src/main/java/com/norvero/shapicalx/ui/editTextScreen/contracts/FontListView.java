/*
 * View side of a font list. It receives the fonts to show, marks one position as selected, and
 * swaps two positions after a move.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;
import com.norvero.shapicalx.fontsAndText.data.Font;

import java.util.List;

public interface FontListView extends ViewProvider<FontListPresenter> {
    void updatePositions(int position1, int position2);
    void setSelected(int position);
    void setFonts(List<Font> fonts);
}
