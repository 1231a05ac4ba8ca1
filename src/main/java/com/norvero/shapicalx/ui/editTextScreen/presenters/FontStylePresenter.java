/*
 * Binds one font row and routes its actions to a FontItemListener. In edit mode the row shows a
 * remove control and a check mark taken from the listener; otherwise it shows an add control.
 * Toggling flips a local checked flag and reports it, while the other actions pass the font or a
 * position straight through.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.ui.editTextScreen.FontItemListener;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextStylePresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextStyleView;

public class FontStylePresenter implements TextStylePresenter {

    private TextStyleView view;
    private FontItemListener screen;
    private Font font;
    /**
     * Checked state of the row; it is refreshed from the listener only when setItem runs in edit
     * mode.
     */
    private boolean enabled;

    @Override
    public void attachView(TextStyleView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setListener(FontItemListener screen) {
        this.screen = checkNotNull(screen);
    }

    @Override
    public void setItem(Font font) {
        this.font = font;

        view.setName(this.font.getName());
        view.setTypeface(this.font.getTypeface());

        boolean isFontItem = screen.isEditMode();
        view.setAddVisible(!isFontItem);
        view.setRemoveVisible(isFontItem);

        if (isFontItem) {
            this.enabled = screen.isFontSelected(font);
            view.setChecked(enabled);
        }
    }

    @Override
    public void showTextStyles() {
        screen.removeFont(font);
    }

    @Override
    public void hideTextStyles() {
        // Flips the local flag rather than asking the listener, so it relies on setItem having
        // synced it for this font.
        enabled = !enabled;
        view.setChecked(enabled);
        screen.setFontSelected(font, enabled);
    }

    @Override
    public void setStyleIndex(int position) {
        // The position comes from the caller; no font is passed with it.
        screen.onFontRemoved(position);
    }
}
