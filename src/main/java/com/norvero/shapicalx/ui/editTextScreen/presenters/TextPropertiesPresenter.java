/*
 * Binds one stored text entry to its view by reproducing its text, typeface, alignment and
 * spacing, then passes the entry to the HistoryItemListener when it is chosen.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.HistoryItemListener;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextPropertiesView;

/**
 * The contract is named with its full package because its simple name is the same as this class's.
 */
public class TextPropertiesPresenter implements com.norvero.shapicalx.ui.editTextScreen.contracts.TextPropertiesPresenter {

    private TextPropertiesView view;
    private HistoryItemListener screen;
    private TextEntity entity;

    @Override
    public void attachView(TextPropertiesView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setListener(HistoryItemListener listener) {
        screen = checkNotNull(listener);
    }

    @Override
    public void setItem(TextEntity entity) {
        this.entity = entity;

        view.setText(this.entity.getText());
        view.setTypeface(this.entity.getFont().getTypeface());
        view.setAlignment(this.entity.getAlignment());
        view.setLetterSpacing(this.entity.getLetterSpacing());
        view.setLineSpacing(this.entity.getLineSpacing());

        view.showAlignment();
    }

    @Override
    public void showTextProperties() {
        // Hands over the entity from the last setItem call, so setItem must run first or null is
        // passed.
        screen.removeText(entity);
    }
}
