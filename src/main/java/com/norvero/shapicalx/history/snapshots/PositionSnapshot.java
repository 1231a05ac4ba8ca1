/*
 * Captures a Position's values in primitive fields, so the snapshot keeps them after the Position
 * changes. Getters return these values, and the remaining Snapshot methods use SnapshotDefaults
 * with the tag OBJECT_POSITION_SNAPSHOT.
 */
package com.norvero.shapicalx.history.snapshots;

import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;

public class PositionSnapshot implements Snapshot {
  private static final long serialVersionUID = -5322476256511130241L;

  /**
   * These initial values are always replaced, because the only constructor copies every field from
   * the Position.
   */
  private float _x = 0f;
  private float _y = 0f;
  private float _s = 1f;
  private float _r = 0f;
  private float rx = 0f;
  private float ry = 0f;
  private int x90Count = 0;
  private int y90Count = 0;
  private float xFactor = -1.0f;
  private float yFactor = 1.0f;

  /**
   * pos must be non-null. All ten values are read directly from its public fields.
   */
  public PositionSnapshot(Position pos) {
    super();
    _x = pos.x;
    _y = pos.y;
    _s = pos.s;
    _r = pos.r;
    rx = pos.rx;
    ry = pos.ry;
    x90Count = pos.x90Count;
    y90Count = pos.y90Count;
    xFactor = pos.xFactor;
    yFactor = pos.yFactor;
  }

  @Override
  public String getClassName() {
    return SnapshotDefaults.defaultClassName(this);
  }

  @Override
  public HashMap<String, Object> getData() {
    return SnapshotDefaults.defaultData(this);
  }

  @Override
  public SnapshotName getName() {
    return SnapshotName.OBJECT_POSITION_SNAPSHOT;
  }

  @Override
  public ResourceBase getResource() { return SnapshotDefaults.defaultResource(this); }

  /**
   * Returns the value copied from pos.r.
   */
  public float getRotation() {
    return _r;
  }

  public float getRx() {
    return rx;
  }

  public float getRy() {
    return ry;
  }

  /**
   * Returns the value copied from pos.s.
   */
  public float getScale() {
    return _s;
  }

  public float getX() {
    return _x;
  }

  public int getX90Count() {
    return x90Count;
  }

  public float getXFactor() {
    return xFactor;
  }

  public float getY() {
    return _y;
  }

  public int getY90Count() {
    return y90Count;
  }

  public float getYFactor() {
    return yFactor;
  }
}
