/*
 * Drives the page that lists texts: showing it enables the view and loads the texts from the
 * screen callbacks, and choosing one copies its content into the text entity before returning to
 * the main page. refreshEditMode does nothing here, and close only disables the view.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.EditTextCallbacks;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextListPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextListPresenterContract;

public class TextEditPresenter implements TextListPresenterContract {

    private TextListPresenter view;
    private EditTextCallbacks screen;
    private TextEntity entity;

    @Override
    public void attachView(TextListPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setModel(TextEntity entity) {
        this.entity = entity;
    }

    @Override
    public void close() {
        view.setEnabled(false);
    }

    @Override
    public void removeText(TextEntity source) {
        // The field keeps pointing at the same entity object; only set is called on it with the
        // chosen source before the page switch.
        entity.set(source);
        screen.showPage(PageName.MAIN);
    }

    @Override
    public void show() {
        view.setEnabled(true);
        view.setTexts(screen.getTexts());
    }

    @Override
    public void setCallbacks(EditTextCallbacks listener) {
        screen = listener;
        // Registers this presenter with the screen, so the listener must be non-null or this call
        // throws.
        screen.setTextConsumer(this);
    }

    @Override
    public void refreshEditMode() {

    }
}
