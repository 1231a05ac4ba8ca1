/*
 * Shows duplicate, delete and cancel buttons and reports clicks to a ProjectOptionsPresenter. The
 * fragment is the click listener for all three buttons and also for its parent container. onClick
 * sends the duplicate and delete ids to their presenter calls and sends every other id, cancel and
 * container taps included, to onCloseClicked. The presenter is created and attached in the
 * constructor, and onActivityCreated then calls presenter.onCreate. The container belongs to the
 * parent, so onDestroyView undoes what onCreateView set on it.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class ProjectOptionsFragment extends BaseAnimatedFragment
        implements ProjectOptionsView, View.OnClickListener {

    private ProjectOptionsPresenter presenter;
    /**
     * The parent ViewGroup passed to onCreateView, kept so its listener and flags can be cleared
     * when the view is destroyed.
     */
    private View container;

    public ProjectOptionsFragment() {
        super();
        setPresenter(new ProjectOptionsPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener and flags here because the container outlives this view. Otherwise
        // taps on it would keep reaching this fragment after its view is gone.
        this.container.setOnClickListener(null);
        this.container.setClickable(false);
        this.container.setFocusable(false);
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The container is dereferenced straight away, so this fragment needs a non-null parent.
        this.container = container;
        // A clickable container takes taps that its children do not handle. Those taps arrive in
        // onClick with the container's id and close the panel.
        this.container.setClickable(true);
        this.container.setFocusable(true);
        this.container.setOnClickListener(this);
        // Passing false for attachToRoot leaves adding the returned view to the fragment manager.
        final View view = inflater.inflate(R.layout.project_options_layout,
                container, false);

        view.findViewById(R.id.duplicateBtn).setOnClickListener(this);
        view.findViewById(R.id.deleteBtn).setOnClickListener(this);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);

        return view;
    }

    @Override
    public ProjectOptionsPresenter getEditorView() {
        return this.presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(final Bundle savedSnapshot) {
        PresenterHelper.restoreSnapshot(this, savedSnapshot);
    }

    /**
     * Rejects null and links the presenter back to this fragment.
     */
    public void setPresenter(final ProjectOptionsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.presenter.onCreate();
    }

    @Override
    public void setEnabled(final boolean enabled) {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.duplicateBtn:
                this.presenter.onDuplicateClicked();
                break;
            case R.id.deleteBtn:
                this.presenter.onDeleteClicked();
                break;
            default:
                // Cancel button and taps on the surrounding container close the panel.
                this.presenter.onCloseClicked();
        }
    }
}
