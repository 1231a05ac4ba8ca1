/*
 * View contract of the add screen, typed to its AddScreenPresenter.
 */
package com.norvero.shapicalx.addScreen;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface AddScreenView extends EditablePresenter<AddScreenPresenter> {

}
