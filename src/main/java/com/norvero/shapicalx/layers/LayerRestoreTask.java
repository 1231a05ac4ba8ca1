/*
 * Rebuilds a layer from its snapshot and puts it back into the owning manager. The new layer is
 * inserted at its saved position and registered by uuid. The layers are then reindexed, the new
 * layer is made active, and the merge state is refreshed. After that, the effect is reset, the
 * panels are told, the snapshot's resource is released, loading is hidden, and async processing of
 * the layer starts.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ObjectLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

class LayerRestoreTask implements Runnable {

	final SnapshotReceiver owner;
	final Snapshot snapshot;

	LayerRestoreTask(SnapshotReceiver owner, Snapshot snapshot) {
		this.owner = owner;
		this.snapshot = snapshot;
	}

	@Override
	public void run() {
		LayerSnapshot layerSnapshot = (LayerSnapshot) snapshot;
		Layer newLayer;
		// selects the layer class by the ordinal of the snapshot's layer type
		switch (layerSnapshot.getLayerType().ordinal()) {
			case 0:
				newLayer = new ObjectLayer((ObjectLayerSnapshot) layerSnapshot, owner.owner.host);
				break;
			case 1:
				newLayer = new RasterLayer((RasterLayerSnapshot) layerSnapshot, owner.owner.host);
				break;
			case 2:
				newLayer = new ImageLayer((ImageLayerSnapshot) layerSnapshot, owner.owner.host);
				break;
			default:
				newLayer = null;
				break;
		}
		// Inserted at its saved position; reindexLayers then renumbers the layers that shifted
		// down.
		owner.owner.layers.add(newLayer.getLayerPos(), newLayer);
		owner.owner.layersById.put(newLayer.getUuid(), newLayer);
		owner.owner.reindexLayers();
		owner.owner.setActiveLayer(newLayer);
		owner.owner.updateMergeState();
		owner.owner.setEffect(EffectName.NONE);
		owner.owner.host.postAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
		// Released only after the constructor has finished reading the snapshot.
		owner.owner.host.releaseResource(layerSnapshot.getResource());
		owner.owner.host.postAction(ActionType.HIDE_LOADING, null, null);
		owner.owner.host.getProjectLoader().processLayerAsync(newLayer);
	}
}
