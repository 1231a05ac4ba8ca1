/*
 * Lets an object hand out a snapshot of its current state, typed to a Snapshot subtype.
 */
package com.norvero.shapicalx.history.interfaces;

public interface SnapshotHolder<T extends Snapshot> {
  T getSnapshot();
}
