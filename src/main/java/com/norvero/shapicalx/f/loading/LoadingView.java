/*
 * View contract for the loading screen, bound to LoadingPresenter; it adds no members.
 */
package com.norvero.shapicalx.f.loading;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface LoadingView extends EditablePresenter<LoadingPresenter> {

}
