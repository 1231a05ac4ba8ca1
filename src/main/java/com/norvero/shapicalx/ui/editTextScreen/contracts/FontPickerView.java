/*
 * View of the font picker. It consumes the edited text entity, acts as FontManagerCallbacks, and
 * reports group clicks and group page changes.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.FontManagerCallbacks;

public interface FontPickerView extends TextEntityConsumer<FontPickerPresenter>, FontManagerCallbacks {
    void onGroupClick(FontGroup fontGroup);
    void onGroupPageSelected(FontGroup fontGroup);
}
