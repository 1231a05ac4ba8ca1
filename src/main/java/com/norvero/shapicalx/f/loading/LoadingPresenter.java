/*
 * Presenter contract for the loading screen, bound to LoadingView; it adds no members.
 */
package com.norvero.shapicalx.f.loading;

import com.norvero.shapicalx.editor.views.EditorView;

public interface LoadingPresenter extends EditorView<LoadingView> {

}
