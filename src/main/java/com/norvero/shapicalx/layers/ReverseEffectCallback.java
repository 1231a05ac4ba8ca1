/*
 * Once the cache has created a snapshot, applies the given undo or redo to history as an effect
 * entry for the raster layer, then hides the loading indicator.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.historycache.EffectHistoryEntry;
import com.norvero.shapicalx.historycache.SnapshotCache;

class ReverseEffectCallback implements SnapshotCache.CreateCallback {
    final LayerController owner;
    final ReverseAction action;
    final RasterLayer layer;
    final EffectName effect;

    ReverseEffectCallback(LayerController controller, ReverseAction action, RasterLayer layer, EffectName name) {
        owner = controller;
        this.action = action;
        this.layer = layer;
        effect = name;
    }

    @Override
    public void onCreated(Snapshot snapshot) {
        // The entry holds the layer UUID, the effect name and the snapshot. A snapshot that is not
        // a LayerSnapshot makes the cast throw ClassCastException before history changes.
        owner.history.applyReverse(action, new EffectHistoryEntry(layer.getUuid(), effect, (LayerSnapshot) snapshot));
        // Loading is hidden only after applyReverse returns, so an exception there leaves the
        // indicator shown.
        owner.host.postAction(ActionType.HIDE_LOADING, null, null);
    }
}
