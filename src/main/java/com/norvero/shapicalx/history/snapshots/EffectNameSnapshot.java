/*
 * Records which effect was in place, holding only an EffectName. Class name, data and resource all
 * come from SnapshotDefaults, and getName tags the snapshot EFFECT_NAME_SNAPSHOT.
 */
package com.norvero.shapicalx.history.snapshots;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;

public class EffectNameSnapshot implements Snapshot {
  private static final long serialVersionUID = -3154453286713596774L;

  private EffectName _effectName;

  public EffectNameSnapshot(EffectName effectName) {
    super();
    _effectName = effectName;
  }

  @Override
  public String getClassName() {
    return SnapshotDefaults.defaultClassName(this);
  }

  @Override
  public HashMap<String, Object> getData() {
    return SnapshotDefaults.defaultData(this);
  }

  public EffectName getEffectName() { return _effectName; }

  @Override
  public SnapshotName getName() {
    // Subclasses such as EffectSnapshot inherit this tag because they do not override getName.
    return SnapshotName.EFFECT_NAME_SNAPSHOT;
  }

  @Override
  public ResourceBase getResource() { return SnapshotDefaults.defaultResource(this); }
}
