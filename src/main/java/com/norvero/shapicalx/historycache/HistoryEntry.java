/*
 * Holds one undoable step: a label, the kind of action and an optional snapshot. As a resource
 * group it exposes the snapshot's resource, so the history can release or collect it.
 */
package com.norvero.shapicalx.historycache;

import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.contexts.ResourceGroup;

public class HistoryEntry implements ResourceGroup {
    private String name;
    private ActionName actionName;
    private Snapshot snapshot;

    /**
     * Entries built this way have no snapshot, so getSnapshot and getResource both return null.
     */
    public HistoryEntry(String name, ActionName actionName) {
        this.name = name;
        this.actionName = actionName;
    }

    public HistoryEntry(String name, ActionName actionName, Snapshot snapshot) {
        this(name, actionName);
        this.snapshot = snapshot;
    }

    public ActionName getActionName() {
        return actionName;
    }

    public String getName() {
        return name;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    @Override
    public ResourceBase getResource() {
        return snapshot != null ? snapshot.getResource() : null;
    }
}
