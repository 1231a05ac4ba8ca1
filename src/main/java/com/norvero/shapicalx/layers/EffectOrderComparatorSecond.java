/*
 * Orders effect names by ascending sort order of their effects, as reported by the layer's effects
 * manager; equal sort orders return 0, which a TreeSet treats as the same element.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;

import java.util.Comparator;

class EffectOrderComparatorSecond implements Comparator<EffectName> {

	final Layer layer;

	EffectOrderComparatorSecond(Layer layer) {
		this.layer = layer;
	}

	@Override
	public int compare(EffectName o1, EffectName o2) {
		int index1 = layer.effectManager.getEffect(o1).getSortOrder();
		int index2 = layer.effectManager.getEffect(o2).getSortOrder();
		if (index1 > index2) return 1;
		if (index1 < index2) return -1;
		return 0;
	}

}
