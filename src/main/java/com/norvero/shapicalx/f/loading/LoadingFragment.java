/*
 * Shows a loading spinner while a LoadingPresenter waits in the background for the editor's image.
 * The constructor creates and attaches the presenter, onActivityCreated starts it and
 * onDestroyView stops it, so the presenter's work spans the fragment's view lifetime. Snapshot
 * save and restore are handed to PresenterHelper with this fragment as the subject.
 */
package com.norvero.shapicalx.f.loading;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class LoadingFragment extends BaseAnimatedFragment implements LoadingView {

    private LoadingPresenter presenter;

    public LoadingFragment(){
        // Runs in the constructor, so getEditorView never returns null, even before the view
        // exists.
        setPresenter(new LoadingPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's running flag, so a background wait still in progress exits
        // without hiding the fragment.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_layout, null);
        ((ProgressBar)v.findViewById(R.id.loadingBar)).getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        return v;
    }

    /**
     * Left empty; LoadingPresenterImpl.setVisible forwards here, so visibility changes have no
     * effect on this screen.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public LoadingPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(LoadingPresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the background wait only once the activity exists; each call starts a new thread.
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }
}
