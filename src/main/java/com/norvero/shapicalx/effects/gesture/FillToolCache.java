/*
 * Holds the EffectParams shared with the gesture tasks. Subclasses override setParams, calling
 * super first, to derive their own state from the active params.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.effects.effectParams.EffectParams;

public abstract class FillToolCache extends TouchHandlerBase {
    protected EffectParams params;

    public FillToolCache(EditorController editor) {
        super(editor);
    }

    public void setParams(EffectParams params) {
        this.params = params;
    }
}
