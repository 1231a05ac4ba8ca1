/*
 * Once the cache has created a snapshot, records an undo effect entry for an object layer, hides
 * loading and releases that layer's resources through the host.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.historycache.EffectHistoryEntry;
import com.norvero.shapicalx.historycache.SnapshotCache;

class UndoEffectCallback implements SnapshotCache.CreateCallback {
    final LayerController owner;
    final ObjectLayer layer;
    final String layerId;
    final EffectName effect;

    UndoEffectCallback(LayerController controller, ObjectLayer objectLayer, String lid, EffectName name) {
        owner = controller;
        layer = objectLayer;
        layerId = lid;
        effect = name;
    }

    @Override
    public void onCreated(Snapshot snapshot) {
        // Here the layer's UUID comes first and layerId second, the reverse of
        // RedoEffectCallback's order. The snapshot must be a LayerSnapshot, or the cast throws
        // ClassCastException.
        owner.history.applyReverse(ReverseAction.UNDO, new EffectHistoryEntry(layer.getUuid(), layerId, effect, (LayerSnapshot) snapshot));
        owner.host.postAction(ActionType.HIDE_LOADING, null, null);
        // Resources are released only after the entry is recorded.
        owner.host.releaseResource(layer.releaseResources());
    }
}
