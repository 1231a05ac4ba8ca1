/*
 * Fragment for the add screen: it inflates a layout of source buttons and routes each click to an
 * AddScreenPresenter. The constructor installs an AddScreenPresenterImpl through setPresenter,
 * which attaches this fragment as the presenter's view, so a presenter exists before any lifecycle
 * callback runs. Lifecycle steps are passed on: onActivityCreated calls the presenter's onCreate
 * and onDestroyView calls its onDestroy. Snapshot save and restore are delegated to
 * PresenterHelper with this fragment.
 */
package com.norvero.shapicalx.addScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class AddFragment extends BaseAnimatedFragment
                            implements AddScreenView, View.OnClickListener {

    private AddScreenPresenter presenter;

    public AddFragment() {
        setPresenter(new AddScreenPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_screen_layout, null);
        // The root view listens as well, so a tap on the background reaches onClick's default
        // branch and acts like back.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.galleryBtn).setOnClickListener(this);
        rootView.findViewById(R.id.unsplashBtn).setOnClickListener(this);
        rootView.findViewById(R.id.objectBtn).setOnClickListener(this);
        rootView.findViewById(R.id.textBtn).setOnClickListener(this);
        // closeBtn has no case of its own in onClick and reaches the default branch.
        rootView.findViewById(R.id.closeBtn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    // Fragment teardown: releases the presenter as well
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.galleryBtn: {
                presenter.openGallery();
            } break;
            case R.id.unsplashBtn: {
                presenter.openUnsplash();
            } break;
            case R.id.objectBtn: {
                presenter.openObject();
            } break;
            case R.id.textBtn: {
                presenter.openText();
            } break;
            // Covers closeBtn and the root view: any id other than the four source buttons calls
            // back.
            default: {
                presenter.back();
            } break;
        }
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @NonNull
    public AddScreenPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(@NonNull AddScreenPresenter presenter) {
        // A null presenter throws NullPointerException here, before the field is replaced or any
        // view is attached.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @NonNull
    @Override
    public AddScreenPresenter getEditorView() {
        return getPresenter();
    }

    // Lifecycle callbacks

    // Fragment creation: lets the presenter initialise itself
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the presenter initialises only once the activity has been created.
        presenter.onCreate();
    }
}
