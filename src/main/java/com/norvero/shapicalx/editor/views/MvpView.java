/*
 * Base view contract that receives a model of type M and attaches a V.
 */
package com.norvero.shapicalx.editor.views;

public interface MvpView<V, M> {

    void setModel(M model);

    void attachView(V view);
}
