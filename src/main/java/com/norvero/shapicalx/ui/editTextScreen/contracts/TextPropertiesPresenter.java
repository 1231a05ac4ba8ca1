/*
 * Presenter that holds a TextEntity model and a HistoryItemListener. showTextProperties asks its
 * TextPropertiesView to display that entity.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.HistoryItemListener;

public interface TextPropertiesPresenter extends ListenerView<TextPropertiesView, TextEntity, HistoryItemListener> {
    void showTextProperties();
}
