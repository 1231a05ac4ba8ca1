/*
 * Snapshot of a shape object that holds its shape and fill mode on top of the base position, and
 * can rebuild a ShapeGObject from them.
 */
package com.norvero.shapicalx.history.snapshots.objectSnapshots;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.objects.ShapeGObject;

import java.util.HashMap;
import java.util.Map;

public class ShapeGObjSnapshot extends GObjectSnapshot {

    private static final String SHAPE_GOBJ_SNAPSHOT_VERSION = "shapeGObjSnapshotVersion";
    private static final int VERSION = 1;
    private static final String SHAPE = "shape";
    private static final String FILL_MODE = "fillMode";

    private ShapeBase _shape;
    private FillMode _fillMode;

    public ShapeGObjSnapshot(Map<String, Object> data) {
        super(data);
        // A missing entry leaves the shape or fill mode null; a wrong type throws
        // ClassCastException.
        _shape = (ShapeBase) data.get(SHAPE);
        _fillMode = (FillMode) data.get(FILL_MODE);
    }

    public ShapeGObjSnapshot(ShapeGObject gObject) {
        super(gObject);
        // Keeps the shape as returned by the object's getter; no new instance is made here.
        _shape = gObject.getShape();
        _fillMode = gObject.getFillMode();
    }

    @Override public String getClassName() { return ShapeGObjSnapshot.class.getName(); }

    /**
     * Adds the shape, the fill mode and this class's version, under keys the map constructor
     * reads, on top of the base map that holds pos.
     */
    @Override public HashMap<String, Object> getData() {
        HashMap<String, Object> data = super.getData();
        data.put(SHAPE, _shape);
        data.put(FILL_MODE, _fillMode);
        data.put(SHAPE_GOBJ_SNAPSHOT_VERSION, VERSION);
        return data;
    }

    public FillMode getFillMode() { return _fillMode; }

    @Override public GObjectName getGObjectName() { return GObjectName.SHAPE; }

    public ShapeBase getShape() { return _shape; }

    /**
     * Each call builds a new ShapeGObject from the stored shape reference, then copies the base
     * position into the new object's position and applies the stored fill mode.
     */
    @Override public BaseObject toGObject(EditorController editorController) {
        ShapeGObject gObject = new ShapeGObject(_shape);
        gObject.getPosition().set(getPos());
        gObject.setFillMode(_fillMode);
        return gObject;
    }
}
