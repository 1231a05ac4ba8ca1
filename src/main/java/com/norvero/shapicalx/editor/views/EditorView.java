/*
 * View contract for the editor, bound to an EditorController model; it covers state snapshots,
 * visibility, loading, message handling and create/destroy callbacks.
 */
package com.norvero.shapicalx.editor.views;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;

public interface EditorView<V> extends MvpView<V, EditorController> {

    void restoreState(Bundle savedState);

    Bundle getSnapshot();

    int getHeight();

    boolean onMessage(Message message);

    void setVisible(boolean visible);

    void setLoading(boolean loading);

    void showModel(EditorController model);

    /**
     * Routes MvpView's setModel to showModel, so implementers only supply showModel.
     */
    @Override
    default void setModel(EditorController model) {
        showModel(model);
    }

    void onCreate();

    void onDestroy();
}
