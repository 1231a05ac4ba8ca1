/*
 * Shows the layer bottom panel's buttons and routes their clicks to a NewLayerPanelPresenter that
 * the constructor creates and attaches. onCreateView wires the buttons to onClick. The presenter
 * dims a button with setSelectedButton, which also makes onClick ignore that button, and restores
 * it with showButton. The add button skips that check and calls onPanelClosed. The presenter's
 * onCreate runs from onActivityCreated, and its onDestroy runs after the fragment's own onDestroy.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerPanelPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerPanelView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerBottomPanelPresenter;

public class LayerBottomPanelFragment extends BaseAnimatedFragment
        implements NewLayerPanelView, View.OnClickListener {

    private int color = -0x1000000;
    /**
     * Click gate for each button, indexed by BtnName ordinal, and every button starts clickable. A
     * button whose ordinal is 4 or more would throw ArrayIndexOutOfBoundsException in onClick,
     * showButton or setSelectedButton.
     */
    private boolean[] buttonStates = {
            true, true, true, true
    };

    public LayerBottomPanelFragment() {
        setPresenter(new LayerBottomPanelPresenter());
    }

    // PRESENTER

    @Override
    public void setPanelHeight(int color) {
        this.color = color;
    }

    @Override
    public void setPanelOffset(int x, int y) {

    }

    @Override
    public void showButton(NewLayerBPContract.BtnName button) {
        // While getView() is null neither the alpha nor the click state changes.
        if (getView() == null) return;
        getView().findViewById(button.getId()).setAlpha(1f);
        buttonStates[button.ordinal()] = true;
    }

    @Override
    public void hideButton(NewLayerBPContract.BtnName button) {

    }

    @Override
    public void setSelectedButton(NewLayerBPContract.BtnName button) {
        if (getView() == null) return;
        // Alpha 0.3 marks the button as unavailable, and the false flag makes onClick drop its
        // clicks until showButton sets it back to true.
        getView().findViewById(button.getId()).setAlpha(.3f);
        buttonStates[button.ordinal()] = false;
    }

    @Override
    public void setButtonEnabled(NewLayerBPContract.BtnName button) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    // UI

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_bp_layout, null);

        for (NewLayerBPContract.BtnName button : NewLayerBPContract.BtnName.values()) {
            // NONE gets no listener. Every other BtnName id must be found in layer_bp_layout, or
            // btn is null and setOnClickListener throws.
            if (button == NewLayerBPContract.BtnName.NONE) continue;
            View btn = v.findViewById(button.getId());
            btn.setOnClickListener(this);
        }
        v.findViewById(R.id.addBtn).setOnClickListener(this);

        return v;
    }

    // LAYER BOTTOM PANEL CONTRACT

    @Override
    public NewLayerPanelPresenter getEditorView() { return getBottomPresenter(); }

    /**
     * Set by the constructor through setPresenter, which rejects null, so the lifecycle methods
     * below call it without a check.
     */
    private NewLayerPanelPresenter presenter;
    public NewLayerPanelPresenter getBottomPresenter() { return presenter; }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    public void setPresenter(NewLayerPanelPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addBtn) {
            presenter.onPanelClosed();
        } else {
            NewLayerBPContract.BtnName name = NewLayerBPContract.BtnName.fromId(v.getId());
            // A button dimmed by setSelectedButton has a false flag here, so taps on it produce no
            // presenter call.
            if (buttonStates[name.ordinal()]) presenter.onButtonClicked(name);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by this point, so presenter calls made from onCreate reach showButton
        // and setSelectedButton while getView() is not null.
        presenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
