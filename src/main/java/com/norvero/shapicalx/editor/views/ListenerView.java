/*
 * Item view contract that adds a listener and an item model; setModel is routed to setItem.
 */
package com.norvero.shapicalx.editor.views;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ListenerView<V extends BasePresenter, M, L> extends MvpView<V, M> {

    void setListener(L listener);

    void setItem(M item);

    @Override
    default void setModel(M model) {
        setItem(model);
    }

}
