/*
 * Shows one selectable item per blend mode and keeps the highlighted item in step with the active
 * layer's blend mode. Items are built in the order of BlendMode.values(), so an item's index
 * equals its mode's ordinal. selectBlendMode writes the chosen mode to the layer. handleEvent only
 * moves the highlight when another layer becomes active. attachEditor and attachView must both run
 * before selectBlendMode, refresh or handleEvent, because those methods dereference blendMode and
 * view.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.events.ActionEvent;
import com.norvero.shapicalx.ui.layerScreen.contracts.BlendingPanelPresenter2;
import com.norvero.shapicalx.ui.layerScreen.contracts.BlendingPanelView;
import com.norvero.shapicalx.ui.panels.items.BlendModeItem;
import com.norvero.shapicalx.EditorController;

import java.util.ArrayList;
import java.util.List;

public class BlendingPanelPresenter implements BlendingPanelPresenter2 {
    private EditorController editor;
    private BlendingPanelView view;
    private BlendMode blendMode;
    /**
     * Index i holds the item for BlendMode.values()[i], which is what lets blendMode.ordinal()
     * serve as a list position.
     */
    private List<BlendModeItem> items = new ArrayList<BlendModeItem>() {{
        for (BlendMode mode : BlendMode.values()) {
            add(new BlendModeItem(mode.getStringResource()));
        }
    }};

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void restoreState(Bundle savedState) {
    }

    @Override
    public void onActiveChanged(boolean active) {
    }

    @Override
    public int getHeight() {
        return editor.getContext().getResources().getDimensionPixelSize(R.dimen.blendingPanelHeight);
    }

    @Override
    public void selectBlendMode(int position) {
        Layer layer = editor.getDocument().getActiveLayer();

        // unselect current blend mode
        items.get(blendMode.ordinal()).setSelected(false);
        // The old row is notified so the view redraws it without its highlight before the
        // selection moves.
        view.notifyItemChanged(blendMode.ordinal());

        // select new blend mode
        blendMode = BlendMode.values()[position];
        items.get(blendMode.ordinal()).setSelected(true);
        view.notifyItemChanged(blendMode.ordinal());

        // Saving history only when the mode differs means reselecting the current mode adds no
        // undo step; it runs before setBlendMode so the saved state holds the old mode.
        if (layer.getBlendMode() != blendMode)
            editor.getHistory().saveLayerState(layer);

        layer.setBlendMode(blendMode);
        editor.invalidate();
    }

    @Override
    public void attachView(BlendingPanelView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void attachEditor(EditorController editor) {
        this.editor = editor;
        blendMode = editor.getDocument().getActiveLayer().getBlendMode();
    }

    @Override
    public void onDetach() {
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void refresh() {
        HSL hsl = new HSL(editor.getColor());
        // Darkens the current color for the tint: lightness 0.5 becomes 0.4, and 1.0 becomes 0.8
        // because of the cap.
        hsl.l = Math.min(hsl.l * 0.8f, 0.8f);
        int color = hsl.toColor();

        for (BlendModeItem item : items) {
            item.setSelected(false);
            item.setTintColor(color);
        }

        // Every item was cleared in the loop above, so exactly one item ends up selected.
        items.get(blendMode.ordinal()).setSelected(true);
        view.setItems(items);
    }

    @Override
    public boolean handleEvent(ActionEvent event) {
        switch (event.getType()) {
            // The highlight follows the new layer's mode; no history is saved because the layer
            // itself does not change.
            case ACTIVE_LAYER_CHANGED:
                // unselect current blend mode
                items.get(blendMode.ordinal()).setSelected(false);
                view.notifyItemChanged(blendMode.ordinal());

                // select new blend mode
                blendMode = editor.getDocument().getActiveLayer().getBlendMode();
                items.get(blendMode.ordinal()).setSelected(true);
                view.notifyItemChanged(blendMode.ordinal());
                return true;
            default:
                return false;
        }
    }
}
