/*
 * Static fallbacks that snapshot classes delegate to when they have no custom class name, data or
 * resource; each method ignores its argument.
 */
package com.norvero.shapicalx.history.interfaces;

import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;

public final class SnapshotDefaults {

  public static String defaultClassName(Snapshot snapshot) { return ""; }

  /**
   * Returns a new empty map on each call, so a caller that adds to it affects no other snapshot.
   */
  public static HashMap defaultData(Snapshot snapshot) { return new HashMap(); }

  public static ResourceBase defaultResource(Snapshot snapshot) { return null; }
}
