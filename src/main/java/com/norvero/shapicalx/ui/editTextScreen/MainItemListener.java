/*
 * Lets a main-page font row set its font's position and query selection.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.fontsAndText.data.Font;

public interface MainItemListener {
    void setFontPosition(Font item, int position);

    boolean isFontSelected(Font font);

}
