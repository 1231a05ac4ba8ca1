/*
 * Records an applied effect in the history as an entry always tagged EFFECT_APPLIED, carrying the
 * layer snapshot taken for it, the effect itself and an optional text parameter.
 */
package com.norvero.shapicalx.historycache;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;

public class EffectHistoryEntry extends HistoryEntry {
    private EffectName effect;
    private String effectParameter;

    public EffectHistoryEntry(String name, EffectName effect, LayerSnapshot snapshot) {
        super(name, ActionName.EFFECT_APPLIED, snapshot);
        this.effect = effect;
    }

    /**
     * The parameter may be null, and hasEffectParameter then reports false, just as for an entry
     * built with the three-argument constructor.
     */
    public EffectHistoryEntry(String name, String effectParameter, EffectName effect, LayerSnapshot snapshot) {
        super(name, ActionName.EFFECT_APPLIED, snapshot);
        this.effect = effect;
        this.effectParameter = effectParameter;
    }

    public EffectName getEffect() {
        return effect;
    }

    public String getEffectParameter() {
        return effectParameter;
    }

    public boolean hasEffectParameter() {
        return effectParameter != null;
    }
}
