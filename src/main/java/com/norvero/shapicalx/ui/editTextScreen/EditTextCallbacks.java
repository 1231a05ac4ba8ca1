/*
 * Declares what edit-text pages may ask of the screen that hosts them: switching pages, checking
 * and changing font selection, reordering, edit mode, back handling, a text consumer, the saved
 * texts, and fonts filtered by group and style.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEntityConsumer;

import java.util.List;

public interface EditTextCallbacks {

    void showPage(PageName page);

    boolean isFontSelected(Font font);

    void setFontSelected(Font item, boolean b);

    boolean isEditMode();

    List<Font> getFonts();

    void moveItem(int from, int to);

    void onBackPressed();

    void setTextConsumer(TextEntityConsumer textConsumer);

    List<TextEntity> getTexts();

    List<Font> getFontsByStyle(FontGroup group, FontStyle style);
}
