/*
 * Calls the scissors presenter makes on its panel: clear the drawn stroke and show whether a
 * selection exists.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ScissorsFragmentView extends EditablePresenter<ScissorsFragmentPresenter> {

    void resetScissors();

    void setHasSelection(boolean hasSelection);
}
