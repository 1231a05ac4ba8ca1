/*
 * Once the cache has created a snapshot, records a redo effect entry in history, hides the loading
 * indicator and releases the layer's resources through the host.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.historycache.EffectHistoryEntry;
import com.norvero.shapicalx.historycache.SnapshotCache;

class RedoEffectCallback implements SnapshotCache.CreateCallback {
    final LayerController owner;
    final String layerId;
    final RasterLayer layer;
    final EffectName effect;

    RedoEffectCallback(LayerController controller, String lid, RasterLayer layer, EffectName name) {
        owner = controller;
        layerId = lid;
        this.layer = layer;
        effect = name;
    }

    @Override
    public void onCreated(Snapshot snapshot) {
        // The entry's arguments start with layerId, then the layer's UUID, the reverse of
        // UndoEffectCallback's order. The snapshot must be a LayerSnapshot, or the cast throws
        // ClassCastException.
        owner.history.applyReverse(ReverseAction.REDO, new EffectHistoryEntry(layerId, layer.getUuid(), effect, (LayerSnapshot) snapshot));
        owner.host.postAction(ActionType.HIDE_LOADING, null, null);
        // Release comes last, after the snapshot exists and the history entry has been recorded.
        owner.host.releaseResource(layer.releaseResources());
    }
}
