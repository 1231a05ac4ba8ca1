/*
 * Keeps bounded undo and redo lists of history entries, oldest at the head and newest at the tail,
 * and tells the optional listener after each push or successful pop. Callers pop an entry to
 * reverse it and push the counterpart entry onto the other list through applyReverse.
 * flattenToResource gathers the resources of both lists into one compound resource and then
 * empties them.
 */
package com.norvero.shapicalx.historycache;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.LinkedList;

public class HistoryStack {
    private LinkedList<HistoryEntry> undoStack = new LinkedList<>();
    private LinkedList<HistoryEntry> redoStack = new LinkedList<>();
    private EditorController editor;
    private Listener listener;
    private SnapshotCache snapshotCache;

    public HistoryStack(EditorController ctrl) {
        editor = ctrl;
        snapshotCache = new SnapshotCache(editor);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    /**
     * Any action other than UNDO or REDO falls through the switch and changes nothing.
     */
    public void applyReverse(ReverseAction action, HistoryEntry entry) {
        switch(action) {
            case UNDO:
                pushUndo(entry);
                break;
            case REDO:
                pushRedo(entry);
                break;
        }
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public SnapshotCache getSnapshotCache() {
        return snapshotCache;
    }

    /**
     * Walks the undo entries, then the redo entries. For each it adds the snapshot's resource and
     * then entry.getResource(), which in HistoryEntry is that same resource or null. Both lists
     * are cleared without calling the listener, and nothing is released here.
     */
    public ResourceBase flattenToResource() {
        CompoundResource compoundResource = new CompoundResource();
        for (HistoryEntry entry : undoStack) {
            if (entry.getSnapshot() != null) {
                compoundResource.addResource(entry.getSnapshot().getResource());
            }

            compoundResource.addResource(entry.getResource());
        }

        for (HistoryEntry entry : redoStack) {
            if (entry.getSnapshot() != null) {
                compoundResource.addResource(entry.getSnapshot().getResource());
            }

            compoundResource.addResource(entry.getResource());
        }

        undoStack.clear();
        redoStack.clear();
        return compoundResource;
    }

    /**
     * When the redo list is empty this returns null and the listener is not called; popUndo
     * behaves the same way.
     */
    public HistoryEntry popRedo() {
        HistoryEntry entry = null;
        if (canRedo()) {
            entry = redoStack.removeLast();
            notifyListener();
        }

        return entry;
    }

    public HistoryEntry popUndo() {
        HistoryEntry entry = null;
        if (canUndo()) {
            entry = undoStack.removeLast();
            notifyListener();
        }

        return entry;
    }

    // Keeps at most 10 entries; the oldest one's resource is released.
    public void pushRedo(HistoryEntry entry) {
            if (redoStack.size() == 10) {
                HistoryEntry firstEntry = redoStack.removeFirst();
                editor.releaseResource(firstEntry.getResource());
            }

            redoStack.addLast(entry);

            notifyListener();
    }

    public void pushUndo(HistoryEntry entry) {
        // Only pushes add entries, so the size never passes ten. After eleven pushes the first
        // entry has been evicted and released, and entries two to eleven remain.
        if (undoStack.size() == 10) {
            HistoryEntry firstEntry = undoStack.removeFirst();
            editor.releaseResource(firstEntry.getResource());
        }

        undoStack.addLast(entry);

        notifyListener();
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns notifications off.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onChanged(HistoryStack history);
    }
}
