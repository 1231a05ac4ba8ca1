/*
 * Presenter contract for a list of text entities, which it receives through setTexts.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.fontsAndText.data.TextEntity;

import java.util.List;

public interface TextListPresenter extends TextEditPresenter<TextListPresenterContract> {
    void setTexts(List<TextEntity> textEntities);
}
