/*
 * Binds one font entry of a list to its view, showing its name and typeface and drawing it bold
 * when the listener reports it as selected. Picking the entry passes the font and its list
 * position to the listener.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.ui.editTextScreen.MainItemListener;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextFontPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextFontView;

public class FontVariantPresenter implements TextFontPresenter {

    private TextFontView view;
    private MainItemListener screen;
    private Font font;

    @Override
    public void attachView(TextFontView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setListener(MainItemListener screen) {
        this.screen = checkNotNull(screen);
    }

    @Override
    public void setItem(Font font) {
        this.font = font;

        view.setName(this.font.getName());
        view.setTypeface(this.font.getTypeface());
        // Bold is the only marker of the font the listener reports as currently selected.
        view.setBold(screen.isFontSelected(this.font));
    }

    @Override
    public void selectFont(int position) {
        // The position is supplied by the caller and is not kept by this presenter.
        screen.setFontPosition(font, position);
    }
}
