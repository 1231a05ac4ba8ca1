/*
 * Page presenter contract that takes a TextEntity as its model and also acts as an EditTextPage.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.MvpView;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.EditTextPage;

public interface TextEntityConsumer<T extends TextEditPresenter> extends MvpView<T, TextEntity>, EditTextPage {
}
