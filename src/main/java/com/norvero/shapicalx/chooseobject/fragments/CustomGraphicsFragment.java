/*
 * Shows a custom graphics entry and reports a tap on it as a slot selection to a NoSlotsView
 * object that the constructor creates and attaches. onActivityCreated starts that object with
 * onCreate, and onDestroyView ends it with onDestroy. Snapshots pass through PresenterHelper in
 * both directions.
 */
package com.norvero.shapicalx.chooseobject.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.shapemap.contracts.NoSlotsPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.NoSlotsView;
import com.norvero.shapicalx.panels.shapemap.presenters.NoSlotsPresenterImpl;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class CustomGraphicsFragment extends BaseAnimatedFragment implements NoSlotsPresenter, View.OnClickListener {

    /**
     * Never null after construction, because setPresenter throws NullPointerException through
     * Guava's checkNotNull rather than store null.
     */
    private NoSlotsView presenter;
    private View customGraphicsView;

    public CustomGraphicsFragment() {
        this.setPresenter(new NoSlotsPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated view is not attached to container, and the root's layout
        // parameters from the layout are not applied.
        View fragmentView = inflater.inflate(R.layout.choose_object_bp_layout, null);
        customGraphicsView = fragmentView.findViewById(R.id.customGraphicsLayout);
        customGraphicsView.setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public NoSlotsView getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    public void setPresenter(NoSlotsView presenter) {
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
            // Only customGraphicsLayout has this listener, so clicks with any other id do nothing.
            case R.id.customGraphicsLayout:
                presenter.onSlotSelected();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the root view itself, not the customGraphicsLayout child. Nothing
        // happens before the view exists or after it is destroyed.
        if (getView() != null) {
            getView().setEnabled(enabled);
        }
    }

}
