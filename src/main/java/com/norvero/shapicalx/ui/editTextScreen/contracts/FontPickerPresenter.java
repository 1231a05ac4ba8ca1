package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.fontsAndText.enums.FontGroup;

/**
 * Drives a FontPickerView; showFontGroup and selectFontGroup share the view's method names.
 */
public interface FontPickerPresenter extends TextEditPresenter<FontPickerView> {
    void showFontGroup(FontGroup fontGroup);
    void setGroupSelected(FontGroup fontGroup, boolean selected);
    void selectFontGroup(FontGroup fontGroup);
    void reset();
}
