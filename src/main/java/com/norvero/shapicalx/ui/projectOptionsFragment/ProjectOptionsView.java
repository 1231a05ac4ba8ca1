/*
 * The view contract for the project options fragment. It adds nothing to EditablePresenter.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ProjectOptionsView extends EditablePresenter<ProjectOptionsPresenter> {

}
