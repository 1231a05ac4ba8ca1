/*
 * Captures a RasterLayer's placement: its Position's snapshot plus the object point, the two
 * scales and the angle. Other Snapshot methods use SnapshotDefaults with the tag
 * RASTER_POSITION_SNAPSHOT.
 */
package com.norvero.shapicalx.history.snapshots;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;

public class RasterPositionSnapshot implements Snapshot {
  private static final long serialVersionUID = 5821058487448805003L;

  private PositionSnapshot _pos;
  private Point2f _objectXY;
  private Point2f _lastObjectXY;
  private float _objectScaleX;
  private float _objectScaleY;
  private float _objectAngle;

  public RasterPositionSnapshot(RasterLayer rl) {
    super();
    // Delegates to the Position's own snapshot, so a PositionSnapshot is nested here rather than
    // its fields being copied one by one.
    _pos = rl.getPos().getSnapshot();
    // Both points come from separate copy() calls on the same current object point, so at capture
    // time they hold equal values.
    _objectXY = rl.getObjectXY().copy();
    _lastObjectXY = rl.getObjectXY().copy();
    _objectScaleX = rl.getObjectScaleX();
    _objectScaleY = rl.getObjectScaleY();
    _objectAngle = rl.getObjectAngle();
  }

  @Override
  public String getClassName() {
    return SnapshotDefaults.defaultClassName(this);
  }

  @Override
  public HashMap<String, Object> getData() {
    return SnapshotDefaults.defaultData(this);
  }

  public Point2f getLastObjectXY() {
    return _lastObjectXY;
  }

  @Override
  public SnapshotName getName() {
    return SnapshotName.RASTER_POSITION_SNAPSHOT;
  }

  public float getObjectAngle() {
    return _objectAngle;
  }

  public float getObjectScaleX() {
    return _objectScaleX;
  }

  public float getObjectScaleY() {
    return _objectScaleY;
  }

  public Point2f getObjectXY() {
    return _objectXY;
  }

  public PositionSnapshot getPos() {
    return _pos;
  }

  @Override
  public ResourceBase getResource() { return SnapshotDefaults.defaultResource(this); }
}
