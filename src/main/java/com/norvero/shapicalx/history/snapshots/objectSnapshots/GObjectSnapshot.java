/*
 * Base for snapshots of placed objects: it stores only the object's position and leaves the object
 * kind and the rebuilding of a live object to subclasses. Subclasses chain both constructors and
 * getData to this class, adding their own keys to the map it starts.
 */
package com.norvero.shapicalx.history.snapshots.objectSnapshots;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class GObjectSnapshot implements Snapshot {

    private static final String GOBJECT_SNAPSHOT_VERSION = "gobjectSnapshotVersion";
    private static final int VERSION = 1;

    private static final String POS = "pos";
    private Position _pos;

    /**
     * Stores a new Position built from the object's current position rather than the object's own
     * instance.
     */
    public GObjectSnapshot(BaseObject gObject) { _pos = new Position(gObject.getPosition()); }

    public GObjectSnapshot(Map<String, Object> data) { _pos = (Position) data.get(POS); }

    @Override public String getClassName() { return SnapshotDefaults.defaultClassName(this); }

    /**
     * Starts a fresh map that each subclass's getData fills further, so subclass keys must differ
     * from pos and from the version key.
     */
    @Override public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(POS, _pos);
        data.put(GOBJECT_SNAPSHOT_VERSION, VERSION);
        return data;
    }

    public abstract GObjectName getGObjectName();

    @Override public SnapshotName getName() { return SnapshotName.GOBJECT_SNAPSHOT; }

    public Position getPos() { return _pos; }

    @Override public ResourceBase getResource() { return SnapshotDefaults.defaultResource(this); }

    public abstract BaseObject toGObject(EditorController editorController);

    /**
     * Under Java serialization, writeReplace makes the stream hold a SerializationProxy built from
     * this snapshot instead of its fields, and this applies to every subclass.
     */
    protected Object writeReplace() { return new SerializationProxy(this); }

}
