/*
 * A LoadingPresenter that does nothing: every method body is empty, except that onMessage returns
 * false, getHeight returns 0 and getSnapshot returns null.
 */
package com.norvero.shapicalx.f.loading;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;

public class LoadingStub implements LoadingPresenter {
    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public void showModel(EditorController host) {

    }

    @Override
    public void attachView(LoadingView view) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        // False for every message, so nothing is reported as handled.
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
