/*
 * Finishes an undo or redo of an action once its snapshot exists: it records a history entry keyed
 * by the layer UUID and action name, hides loading and releases the layer's resources.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.historycache.HistoryEntry;
import com.norvero.shapicalx.historycache.SnapshotCache;

class ReverseActionCallback implements SnapshotCache.CreateCallback {
    final LayerController owner;
    final ReverseAction action;
    final Layer layer;
    final ActionName actionName;

    ReverseActionCallback(LayerController controller, ReverseAction action, Layer layer, ActionName actionName) {
        owner = controller;
        this.action = action;
        this.layer = layer;
        this.actionName = actionName;
    }

    @Override
    public void onCreated(Snapshot snapshot) {
        // The same class serves both directions, and action decides whether applyReverse treats
        // the entry as undo or redo. Any Snapshot type is accepted here, with no cast.
        owner.history.applyReverse(action, new HistoryEntry(layer.getUuid(), actionName, snapshot));
        owner.host.postAction(ActionType.HIDE_LOADING, null, null);
        owner.host.releaseResource(layer.releaseResources());
    }
}
