/*
 * Operations a font-list page uses: selecting, moving and removing fonts, listing them all or by
 * group, and reading edit mode.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;

import java.util.List;

public interface FontManagerCallbacks {

    void setFontSelected(Font font, boolean b);

    boolean isFontSelected(Font font);

    void moveFont(int from, int to);

    void removeFont(Font item);

    List<Font> getFontsInGroup(FontGroup group);

    boolean isEditMode();

    List<Font> getFonts();
}
