/*
 * Top panel of the layers screen with a back button and an add-object-layer button, both sending
 * clicks to a LayersTPPresenter. The presenter is created and attached in the constructor, started
 * in c and detached in u4. getViewRect gives the add button's bounds, and setEnabled toggles both
 * buttons together.
 */
package com.norvero.shapicalx.ui.layersScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layersList.contract.LayersTPPresenter;
import com.norvero.shapicalx.ui.layersList.contract.LayersTPView;
import com.norvero.shapicalx.ui.layersList.presenter.LayersTPPresenterImpl;
import com.norvero.shapicalx.utils.Utils;

public class LayersTP extends PanelFragment implements LayersTPView, View.OnClickListener {

    private LayersTPPresenter presenter;

    /**
     * Both are set in onCreateView and stay null until then.
     */
    private View backButton, addObjectLayerButton;

    public LayersTP() {
        setPresenter(new LayersTPPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View holder = layoutInflater.inflate(R.layout.layers_tp_layout, null);

        backButton = holder.findViewById(R.id.backBtn);
        addObjectLayerButton = holder.findViewById(R.id.addObjectLayerBtn);

        backButton.setOnClickListener(this);
        addObjectLayerButton.setOnClickListener(this);

        return holder;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.start();
    }

    @Override
    public Rect getViewRect() {
        // Uses addObjectLayerButton, so it needs onCreateView to have run.
        return Utils.getViewRect(addObjectLayerButton);
    }

    @Override
    public void onClick(View view) {
        // Switching on R.id values compiles only because they are constants in this module; other
        // IDs fall through and are ignored.
        switch (view.getId()) {
            case R.id.addObjectLayerBtn: {
                presenter.onAddObjectLayerClick();
                break;
            }
            case R.id.backBtn: {
                presenter.onBackClick();
                break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // The buttons are touched only when f4() returns non-null.
        if(f4() != null) {
            backButton.setEnabled(enable);
            addObjectLayerButton.setEnabled(enable);
        }
    }

    @Override
    public void u4() {
        super.u4();
        // Detached after the superclass call so the presenter stops calling back into this view.
        presenter.detachView();
    }

    public void setPresenter(LayersTPPresenter presenter) {
        // A null presenter throws from Guava's checkNotNull; the presenter is then attached so it
        // can call back into this view.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public LayersTPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle state) {

    }
}
