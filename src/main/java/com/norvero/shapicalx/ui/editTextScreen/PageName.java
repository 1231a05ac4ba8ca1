/*
 * Names the edit-text pages, each tied to a string resource id for its title.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import com.norvero.shapicalx.R;

public enum PageName {

    MAIN(R.string.editText),
    HISTORY(R.string.history),
    FONT_MANAGER(R.string.fontManager);

    private int _name;

    PageName(int name) {
        _name = name;
    }

    /**
     * Returns the resource id, not the text.
     */
    public int getName() {
        return _name;
    }

}
