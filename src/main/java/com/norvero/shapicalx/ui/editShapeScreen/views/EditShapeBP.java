/*
 * Shows one panel layout whose whole root view reports taps to an EditShapeBPContract presenter.
 * The presenter is attached in the constructor, attached again in onActivityCreated just before
 * refreshEditor, and detached in onDestroyView, so each recreated view is reattached before the
 * presenter refreshes it.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeBPPresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeBPContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeBPView;

public class EditShapeBP extends PanelFragment implements EditShapeBPView, View.OnClickListener {

    private EditShapeBPContract presenter;

    public EditShapeBP() {
        setPresenter(new EditShapeBPPresenter());
    }

    /***** PanelFragment *****/

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedState) {
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_shape_bp_layout, null);
        // The root itself is the only click target, so a tap anywhere in the panel becomes
        // onShapeClicked.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    @Override
    public void onClick(View v) {
        presenter.onShapeClicked();
    }

    /***** EditShapeBPView *****/

    @Override
    public void setEnabled(boolean enabled) {
        // getView() is null before onCreateView and after the view is destroyed, and then the call
        // does nothing; a disabled root stops onClick from firing.
        if (getView() != null)
            getView().setEnabled(enabled);
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public EditShapeBPContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeBPContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }
}
