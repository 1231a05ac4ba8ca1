/*
 * Drives a panel that lists one TextItem per BlendMode and keeps enabled only the item for the
 * active layer's mode. showModel stores the controller and reads the active layer's mode. onCreate
 * then tints every item and hands the list to the view. A chosen position moves the mark, writes
 * the mode to the active layer, saves the layer when the mode changed and requests a render. An
 * ACTIVE_LAYER_CHANGED message moves the mark to the new layer's mode without saving.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.content.Context;
import com.google.common.base.Preconditions;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.layers.items.TextItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerScreenPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerScreenView;

import java.util.ArrayList;
import java.util.List;

public class BlendModePresenterImpl implements LayerScreenPresenter {
    private EditorController editorController;
    private LayerScreenView view;
    /**
     * Mode whose item is currently enabled; its ordinal doubles as the index into items.
     */
    private BlendMode blendMode;
    /**
     * Filled once per instance in BlendMode.values() order, so items.get(i) belongs to
     * BlendMode.values()[i].
     */
    private List<TextItem> items = new ArrayList<TextItem>() {
        {
            for (BlendMode blendMode : BlendMode.values()) {
                add(new TextItem(blendMode.getStringResource()));
            }
        }
    };

    @Override
    public void onPositionSelected(int position) {
        Layer activeLayer = editorController.getLayerManager().getActiveLayer();
        // The old item is disabled and its index reported to the view before blendMode is
        // replaced, so the view hears about both the old index and the new one.
        items.get(blendMode.ordinal()).setEnabled(false);
        view.selectLayer(blendMode.ordinal());
        // position must lie in 0 to values().length - 1, or the array read throws; position 0
        // picks the first declared mode.
        blendMode = BlendMode.values()[position];
        items.get(blendMode.ordinal()).setEnabled(true);
        view.selectLayer(blendMode.ordinal());
        // A change is saved only when the mode differs, after setBlendMode so that the saved layer
        // carries the new mode.
        boolean changed = activeLayer.getBlendMode() != blendMode;
        activeLayer.setBlendMode(blendMode);
        if(changed) {
            editorController.getProjectLoader().updateLayerAsync(activeLayer);
        }
        // A render is requested even when the mode did not change.
        editorController.requestRender();
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public void showModel(EditorController editorController) {
        this.editorController = editorController;
        // showModel must run before onCreate, onPositionSelected, onMessage or getHeight,
        // since they read blendMode or editorController.
        blendMode = editorController.getLayerManager().getActiveLayer().getBlendMode();
    }

    @Override
    public void attachView(LayerScreenView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_LAYER_CHANGED:
                // Same disable-then-enable sequence as onPositionSelected, but the mode comes from
                // the new active layer and nothing is saved or rendered.
                items.get(blendMode.ordinal()).setEnabled(false);
                view.selectLayer(blendMode.ordinal());
                blendMode = editorController.getLayerManager().getActiveLayer().getBlendMode();
                items.get(blendMode.ordinal()).setEnabled(true);
                view.selectLayer(blendMode.ordinal());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public int getHeight() {
        Context context = editorController.getContext();
        return context.getResources().getDimensionPixelSize(R.dimen.blendingPanelHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Darken the average color to tint the blend mode items
        HSL cachedHslColor = new HSL(editorController.getAverageColor());
        // Lightness is scaled by 0.8 and capped at 0.8; for example, l 0.5 becomes 0.4.
        cachedHslColor.l = Math.min(cachedHslColor.l * 0.8f, 0.8f);
        int color = cachedHslColor.toColor();
        for (TextItem item : items) {
            item.setEnabled(false);
            item.setColor(color);
        }
        // Every item was disabled in the loop, so only the current mode's item is enabled when the
        // list reaches the view.
        items.get(blendMode.ordinal()).setEnabled(true);
        view.showLayers(items);
    }

    @Override
    public void onDestroy() {}
}
