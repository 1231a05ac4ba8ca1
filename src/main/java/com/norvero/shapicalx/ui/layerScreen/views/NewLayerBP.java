/*
 * Bottom panel of the new-layer screen. It puts a click listener on every button named in
 * NewLayerBPContract.BtnName and passes clicks to a NewLayerContract presenter. A flag array,
 * indexed by BtnName ordinal, records which buttons the presenter has dimmed. Dimmed buttons stay
 * clickable, but their clicks are dropped here; the add button is the exception and always reaches
 * the presenter. The presenter is attached in the constructor, started in onStart and stopped in
 * onStop.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerView;
import com.norvero.shapicalx.ui.layerScreen.presenters.NewLayerPresenter;

public class NewLayerBP extends PanelFragment implements NewLayerView, View.OnClickListener {
    private NewLayerContract presenter;

    /**
     * One flag per BtnName ordinal, all starting true; the four slots must cover the ordinal of
     * every button that can be clicked or dimmed.
     */
    private boolean[] buttonEnabled = {true, true, true, true};

    public NewLayerBP() {
        setPresenter(new NewLayerPresenter());
    }

    @Override
    public NewLayerContract getPresenter() {
        return presenter;
    }

    @Override
    public void restoreSnapshot(Bundle savedState) {
        // no state to restore
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View newLayerLayout = inflater.inflate(R.layout.layer_bp_layout, null);
        // NONE is skipped because it gets no listener; every other BtnName's id must exist in this
        // layout for findViewById to return a view.
        for (NewLayerBPContract.BtnName btn : NewLayerBPContract.BtnName.values()) {
            if (btn == NewLayerBPContract.BtnName.NONE)
                continue;
            View btnView = newLayerLayout.findViewById(btn.getId());
            btnView.setOnClickListener(this);
        }

        return newLayerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    public void setPresenter(NewLayerContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void onClick(View btn) {
        // Add is matched by view id before the BtnName lookup, so it bypasses the enabled flags
        // entirely.
        if (btn.getId() == R.id.addBtn) {
            presenter.onAddClick();
            return;
        }

        NewLayerBPContract.BtnName btnName = NewLayerBPContract.BtnName.fromId(btn.getId());
        // For example, after setButtonDimmed(X) the flag at X's ordinal is false, so taps on X are
        // ignored until setButtonNormal(X) sets it back to true.
        if (buttonEnabled[btnName.ordinal()])
            presenter.onButtonClick(btnName);
    }


    @Override
    public void setButtonDimmed(NewLayerBPContract.BtnName btn) {
        // Returning early without a view also leaves the flag unchanged, so the dim state is not
        // recorded.
        if (getView() == null) return;
        View btnView = getView().findViewById(btn.getId());
        // Dimming lowers alpha to 0.3 but leaves the view enabled; the flag array is what blocks
        // the click.
        btnView.setAlpha(0.3F);
        buttonEnabled[btn.ordinal()] = false;
    }

    @Override
    public void setButtonNormal(NewLayerBPContract.BtnName btn) {
        if (getView() == null) return;
        View btnView = getView().findViewById(btn.getId());
        btnView.setAlpha(1.0F);
        buttonEnabled[btn.ordinal()] = true;
    }

    @Override
    public void onSelectionChanged(int pos) { }

    @Override
    public void onButtonHeld(NewLayerBPContract.BtnName btn) { }

    @Override
    public void onButtonReleased(NewLayerBPContract.BtnName btn) { }

    @Override
    public void onPositionChanged(int x, int y) { }

    @Override
    public void setEnabled(boolean enabled) {

    }
}
