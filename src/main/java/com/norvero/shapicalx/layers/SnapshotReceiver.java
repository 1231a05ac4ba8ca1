/*
 * Handles a loaded snapshot by queuing a LayerRestoreTask on the GL thread and then requesting a
 * render.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.historycache.SnapshotCache;

class SnapshotReceiver implements SnapshotCache.LoadCallback {
    final LayerController owner;

    SnapshotReceiver(LayerController controller) {
        owner = controller;
    }

    @Override
    public void onLoaded(Snapshot snapshot) {
        owner.host.runOnGlThread(new LayerRestoreTask(this, snapshot));
        // The render is requested after queuing, so the next frame can include the restored state.
        owner.host.requestRender();
    }
}
