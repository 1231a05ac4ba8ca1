/*
 * Presents the two-button options strip for a layer mask: the items list holds the eraser and
 * scissors buttons, refreshView hands that list to the view, and taps open the matching screen by
 * position. It keeps no state beyond the editor and the view, so its snapshot is null and it
 * handles no events.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPMaskPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPMaskView;
import com.norvero.shapicalx.ui.events.ActionEvent;
import com.norvero.shapicalx.ui.adapters.items.ButtonItem;
import com.norvero.shapicalx.ui.adapters.items.OptionItem;
import com.norvero.shapicalx.EditorController;

import java.util.ArrayList;
import java.util.List;

public class LayerOPMaskPresenter implements LayerOPMaskPresenterContract {

    private EditorController editor;

    private LayerOPMaskView view;

    /**
     * Order matters: onButtonClicked maps position 0 to the eraser screen and position 1 to
     * scissors.
     */
    private final List<OptionItem> items = new ArrayList<OptionItem>() {{
        add(new ButtonItem(R.string.eraser, R.drawable.ic_eraser));
        add(new ButtonItem(R.string.scissors, R.drawable.ic_cutout));
    }};

    @Override
    public void refreshView() {
        view.showItems(items);
    }

    @Override
    public void attach(EditorController h) {
        editor = h;
    }

    @Override
    public void attachView(LayerOPMaskView view) {
        j.a(view);
        this.view = view;
    }

    @Override
    public int getHeight() {
        // Uses the same height dimension as the layer options presenter.
        return editor.getContext().getResources().getDimensionPixelSize(R.dimen.layerLayerOPHeight);
    }

    @Override
    public void onLayoutChanged(boolean shown) {

    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public Bundle getSnapshot() {
        // No state to save, so callers get null rather than an empty Bundle.
        return null;
    }

    @Override
    public boolean onEvent(ActionEvent event) {
        // Returns false for every event, so none is handled here.
        return false;
    }

    @Override
    public void onDeactivate() {

    }

    @Override
    public void onButtonClicked(int position) {
        // Any position other than 0 or 1 does nothing.
        switch (position) {
            case 0:
                editor.performAction(ActionType.GO_TO_SCREEN, Screen.ERASER, null);
                break;
            case 1:
                editor.performAction(ActionType.GO_TO_SCREEN, Screen.SCISSORS, null);
                break;
        }
    }
}
