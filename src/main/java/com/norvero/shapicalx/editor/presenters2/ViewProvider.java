/*
 * Exposes one typed MvpView through getPresenter, with the type fixed by implementers.
 */
package com.norvero.shapicalx.editor.presenters2;

import com.norvero.shapicalx.editor.views.MvpView;

public interface ViewProvider<T extends MvpView> {
    T getPresenter();
}
