/*
 * Copies an effect's parameter map into a new HashMap keyed by EffectParamName, keeping only
 * Serializable values so that the snapshot can itself be serialized. Other Snapshot methods use
 * SnapshotDefaults.
 */
package com.norvero.shapicalx.history.snapshots;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EffectParamsSnapshot implements Snapshot {
  private static final long serialVersionUID = -7040335157224754753L;

  private HashMap<EffectParamName, Object> _params;

  public EffectParamsSnapshot(Map<EffectParamName, Object> params) {
    super();
    this._params = new HashMap<>();
    // only serializable values are kept
    for (Map.Entry<EffectParamName, Object> entry : params.entrySet()) {
      // A null value also fails instanceof and is dropped. For example, {A: 0.5f, B: null} keeps
      // only A, since Float is Serializable. params itself must be non-null.
      if (!(entry.getValue() instanceof Serializable)) continue;
      _params.put(entry.getKey(), entry.getValue());
    }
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
    return SnapshotName.EFFECT_PARAMS_SNAPSHOT;
  }

  /**
   * Returns the internal map itself, so changes a caller makes to it alter the snapshot.
   */
  public HashMap<EffectParamName, Object> getParams() {
    return _params;
  }

  @Override
  public ResourceBase getResource() { return SnapshotDefaults.defaultResource(this); }
}
