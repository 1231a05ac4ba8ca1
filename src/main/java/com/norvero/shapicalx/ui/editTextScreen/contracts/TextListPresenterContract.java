/*
 * View of the text list. It consumes the edited TextEntity and handles history item events.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.ui.editTextScreen.HistoryItemListener;

public interface TextListPresenterContract extends TextEntityConsumer<TextListPresenter>, HistoryItemListener {
}
