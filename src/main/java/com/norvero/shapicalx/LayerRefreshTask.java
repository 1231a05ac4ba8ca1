/*
 * Runnable that hands its stored list to editor.refreshLayers when run, so the refresh happens on
 * the thread that runs it.
 */
package com.norvero.shapicalx;

import java.util.List;

class LayerRefreshTask implements Runnable {
    final EditorController editor;
    final List items;

    LayerRefreshTask(EditorController editor, List items) {
        this.editor = editor;
        this.items = items;
    }

    @Override
    public void run() {
        editor.refreshLayers(items);
    }
}
