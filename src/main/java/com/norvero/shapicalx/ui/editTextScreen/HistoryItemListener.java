/*
 * Lets a history row ask for a text entity's removal.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.fontsAndText.data.TextEntity;

public interface HistoryItemListener {
    void removeText(TextEntity item);
}
