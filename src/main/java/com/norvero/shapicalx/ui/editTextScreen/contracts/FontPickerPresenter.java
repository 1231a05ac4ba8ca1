/*
 * Font picker presenter over a FontPickerView. It shows fonts by FontGroup, marks groups as
 * selected, switches the current group and resets.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.fontsAndText.enums.FontGroup;

public interface FontPickerPresenter extends TextEditPresenter<FontPickerView> {
    void showFonts(FontGroup fontGroup);
    void setGroupSelected(FontGroup fontGroup, boolean selected);
    void setGroup(FontGroup fontGroup);
    void reset();
}
