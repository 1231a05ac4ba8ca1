/*
 * Shows every Adjustment value as a filter list in the view and keeps a cached copy of the active
 * layer's type. showModel stores the controller and layer manager and reads the first layer type,
 * and onMessage refreshes that type when the active layer changes. Saving and restoring state, and
 * the enabled state, are passed straight to the attached view. attachView must run before
 * onCreate, restoreState, setVisible or getSnapshot, and showModel must run before onMessage or
 * getHeight.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.Adjustment;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerFilterPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerFilterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdjustmentsPresenter implements LayerFilterPresenter {
    private LayerFilterView view;
    private EditorController host;
    private LayerController layerManager;
    private LayerType layerType;
    /**
     * Built from Adjustment.values(), so it holds all constants in declaration order, and the
     * positions the view reports index into this order.
     */
    private List<Adjustment> adjustments = new ArrayList<>(Arrays.asList(Adjustment.values()));

    @Override
    public void onFilterSelected(int index) {
        // An index outside 0 to size minus one makes ArrayList.get throw
        // IndexOutOfBoundsException.
        Adjustment adjustment = adjustments.get(index);
        switch (adjustment) {
            default:
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        view.restoreState(savedInstanceState);
    }

    @Override
    public void showModel(EditorController model) {
        host = model;
        layerManager = host.getLayerManager();
        // The active layer must be non-null here, because its type is read at once.
        layerType = layerManager.getActiveLayer().getLayerType();
    }

    @Override
    public void attachView(LayerFilterView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            // Returns true even when the type has not changed, so the message counts as handled
            // either way.
            case ACTIVE_LAYER_CHANGED:
                LayerType tmpType = layerManager.getActiveLayer().getLayerType();
                if (tmpType != layerType) {
                    layerType = tmpType;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Visibility is applied as the view's enabled state.
        view.setEnabled(isVisible);
    }

    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.layerAdjustOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return view.getSnapshot();
    }

    @Override
    public void onCreate() {
        // A new ArrayList is passed, so changes the view makes to its list do not reach this
        // presenter's list.
        view.showFilters(new ArrayList<>(adjustments));
    }

    @Override
    public void onDestroy() {

    }
}
