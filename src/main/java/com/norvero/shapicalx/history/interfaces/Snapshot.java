/*
 * Contract for history snapshots: each one is a ResourceGroup, Java-Serializable and a
 * SerializableEntity. It redeclares getClassName and getData and adds a SnapshotName tag and an
 * associated resource.
 */
package com.norvero.shapicalx.history.interfaces;

import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.contexts.ResourceGroup;
import com.norvero.shapicalx.serialization.SerializableEntity;

import java.io.Serializable;
import java.util.HashMap;

public interface Snapshot extends ResourceGroup, Serializable, SerializableEntity {
  @Override
  String getClassName();
  @Override
  HashMap<String, Object> getData();
  SnapshotName getName();
  ResourceBase getResource();
}
