/*
 * Shows one back button and passes its taps to a BackButtonView object that the constructor
 * creates and attaches this fragment to. The fragment lifecycle drives that object.
 * onActivityCreated calls its onCreate once the view exists, and onDestroyView calls its
 * onDestroy. Snapshots are written and restored through PresenterHelper, with this fragment as the
 * source.
 */
package com.norvero.shapicalx.chooseobject.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.shapemap.contracts.BackButtonPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.BackButtonView;
import com.norvero.shapicalx.panels.shapemap.presenters.BackButtonPresenterImpl;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class BackButtonFragment extends BaseAnimatedFragment implements BackButtonPresenter, View.OnClickListener {

    /**
     * Never null once constructed, because setPresenter rejects null before assigning.
     */
    private BackButtonView presenter;
    private View backButton;

    public BackButtonFragment() {
        this.setPresenter(new BackButtonPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.choose_object_tp_layout, null);
        // Kept in a field so setEnabled can reach the button after onCreateView has returned.
        this.backButton = fragmentView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public BackButtonView getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    /**
     * Guava's checkNotNull throws NullPointerException on null, so the previous object stays in
     * place. The new one is attached to this fragment immediately.
     */
    public void setPresenter(BackButtonView presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                presenter.onBackRequested();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // backButton is assigned only in onCreateView, so calls made while no view exists are
        // ignored.
        if (getView() != null) {
            backButton.setEnabled(enabled);
        }
    }

}
