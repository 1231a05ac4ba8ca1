/*
 * Calls the confirm presenter makes on its panel: a title string resource and an accent colour.
 */
package com.norvero.shapicalx.f.confirm;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ConfirmView extends EditablePresenter<ConfirmPresenter> {
    void setAccentColor(int color);
    void setTitle(int titleResId);
}
