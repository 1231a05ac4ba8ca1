/*
 * Defines the common base for drawable objects: each instance owns a Position made in the
 * constructor and handed out by reference, while drawing, naming, duplication and shader attribute
 * binding are left to subclasses. Resource lookup and selectability have default answers that
 * subclasses may override.
 */
package com.norvero.shapicalx.objects;

import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.history.interfaces.SnapshotHolder;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderProgram;

/**
 * Base class for OpenGL objects
 */

public abstract class BaseObject implements Drawable2, SnapshotHolder<GObjectSnapshot> {
    protected Position position;

    /**
     * A fresh Position per instance keeps two objects from sharing one position.
     */
    public BaseObject() {
        position = new Position();
    }

    @Override
    public abstract void draw();

    public Position getPosition() {
        return position;
    }

    public ResourceBase getResource() {
        return null;
    }

    public abstract GObjectName getObjectName();

    public abstract BaseObject duplicate();

    public boolean isSelectable() {
        return false;
    }

    public abstract void setAttributes(ShaderProgram shader);
}
