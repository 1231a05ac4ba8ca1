/*
 * Title-bar presenter contract that handles the pro badge click, the back click and the pro button
 * click.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface PageNavigationPresenter extends EditorView<TitleView> {
    void onProClick();
    void onBackClick();
    void onProButtonClick();
}
