/*
 * Pairs an effect name with a snapshot of its parameters. getName is inherited, so this snapshot
 * is still tagged EFFECT_NAME_SNAPSHOT.
 */
package com.norvero.shapicalx.history.snapshots;

import com.norvero.shapicalx.enums.EffectName;

public class EffectSnapshot extends EffectNameSnapshot {
	private static final long serialVersionUID = -158278248546395680L;

	private EffectParamsSnapshot _effectParamsSnapshot;

	public EffectSnapshot(EffectName effectName, EffectParamsSnapshot effectParamsSnapshot) {
		super(effectName);
		// The params snapshot is stored by reference, not rebuilt.
		_effectParamsSnapshot = effectParamsSnapshot;
	}

	/**
	 * @return the effectParamsSnapshot
	 */
	public EffectParamsSnapshot getEffectParamsSnapshot() { return _effectParamsSnapshot; }

}
