/*
 * What a font row in the manager list calls to toggle selection, remove a font and read edit mode.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.fontsAndText.data.Font;

public interface FontItemListener {
    void setFontSelected(Font font, boolean b);

    boolean isFontSelected(Font font);

    void removeFont(Font font);

    void onFontRemoved(int position);

    boolean isEditMode();
}
