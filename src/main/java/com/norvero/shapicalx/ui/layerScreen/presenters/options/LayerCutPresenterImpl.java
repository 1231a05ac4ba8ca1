/*
 * Offers two cut tools as a list and sends a tapped row to its editing screen through the editor
 * controller. attachView must run before onCreate pushes the rows into the view, and showModel
 * must supply the controller before any selection or getHeight call; saved state, loading,
 * visibility and messages are left unhandled.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.items.ImageWithTextItem;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.PresetPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.PresetView;

import java.util.ArrayList;
import java.util.List;

public class LayerCutPresenterImpl implements PresetPresenter {

    private PresetView view;
    private EditorController controller;

    /**
     * Row order matters: index 0 is the eraser and index 1 the scissors, matching the cases in
     * onPositionSelected.
     */
    private final List<LayerItem> items = new ArrayList<LayerItem>() {{
        add(new ImageWithTextItem(R.string.eraser, R.drawable.ic_eraser));
        add(new ImageWithTextItem(R.string.scissors, R.drawable.ic_cutout));
    }};

    @Override
    public void onPositionSelected(int position) {
        // Any position other than 0 or 1 does nothing.
        switch (position) {
            case 0:
                controller.onAction(ActionType.GO_TO_SCREEN, Screen.ERASER, null);
                break;
            case 1:
                controller.onAction(ActionType.GO_TO_SCREEN, Screen.SCISSORS, null);
                break;
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
    }

    @Override
    public void showModel(EditorController l) {
        this.controller = l;
    }

    @Override
    public void attachView(PresetView v) {
        // A null view is rejected here at attach time, so the failure does not wait until
        // onCreate.
        view = Preconditions.checkNotNull(v);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public int getHeight() {
        // Height is a dimension resource converted to whole pixels; the layer options presenter
        // reads the same resource.
        return controller.getContext().getResources().getDimensionPixelSize(R.dimen.layerLayerOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        view.showItems(items);
    }

    @Override
    public void onDestroy() {
    }
}
