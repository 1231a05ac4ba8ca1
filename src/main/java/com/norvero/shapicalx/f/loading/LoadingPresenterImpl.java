/*
 * Waits on a background thread until the EditorController reports a loaded image, then clears the
 * host's bitmap callback and posts a HIDE_FRAGMENT action. The running flag is one AtomicBoolean
 * shared between the presenter and its task, so onDestroy can cancel the wait from another thread.
 * showModel must supply the host before onCreate, because the task is built with whatever host is
 * set at that moment.
 */
package com.norvero.shapicalx.f.loading;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingPresenterImpl implements LoadingPresenter {

    private Thread thread;
    /**
     * Starts true, and in this class it is only ever set to false, so after onDestroy any task
     * created by a later onCreate exits at once without hiding anything.
     */
    private AtomicBoolean running = new AtomicBoolean(true);

    public static class LoadingTask implements Runnable {

        private EditorController host;
        private AtomicBoolean running;

        public LoadingTask(EditorController host, AtomicBoolean running){
            this.host = host;
            this.running = running;
        }

        @Override
        public void run() {
            // Spin until the image is loaded or the task has been cancelled
            while (true) {
                if (host.isImageLoaded() || !running.get()) break;
            }
            // Checked again because the loop ends for either reason: when cancelled, nothing is
            // cleared or posted, even if the image had loaded by then.
            if (running.get()) {
                host.setBitmapCallback(null);
                host.postAction(ActionType.HIDE_FRAGMENT, null, null);
            }
        }
    }


    private EditorController host;
    private LoadingView view;

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    @Override
    public void attachView(LoadingView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Needs attachView to have run first, or view is null.
        view.setEnabled(visible);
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
        // Passes the current host and the shared flag; the field keeps only the latest thread.
        thread = new Thread(new LoadingTask(host, running));
        thread.start();

    }

    @Override
    public void onDestroy() {
        // The only cancel path; the loop sees the change on its next check.
        running.set(false);
    }
}
