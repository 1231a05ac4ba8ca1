/*
 * Holds the scissors effect's inputs: a mask render target, a BaseObject and a flag that says
 * whether to apply the mask. The only constructor takes a map, so every instance starts from a set
 * of entries. copy() keeps only the flag and clears the mask and object, so a copy needs both set
 * again. getResource() wraps the current mask so it can be tracked as a resource of this effect.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.resources.EPFBOResource;
import com.norvero.shapicalx.resources.base.CompoundResource;

import java.util.HashMap;
import java.util.Map;

public class ScissorsParams extends EffectParams {

    public ScissorsParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.SCISSORS;
    }

    /**
     * The mask and object are written as null on purpose, so copies never share this instance's
     * render target or object. Only the apply flag is carried over.
     */
    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.SCISSORS_MASK, null);
        params.put(EffectParamName.SCISSORS_GOBJECT, null);
        params.put(EffectParamName.APPLY_SCISSORS_MASK,   isApplyScissorsMask());

        return params;
    }

    @Override
    public EffectParams copy() {
        return new ScissorsParams(collectParams());
    }

    public BaseObject getScissorsGObject() {
        return (BaseObject) getParam(EffectParamName.SCISSORS_GOBJECT);
    }

    public void setScissorsGObject(BaseObject gObject) {
        setParam(EffectParamName.SCISSORS_GOBJECT, gObject);
    }

    public void setApplyScissorsMask(boolean applyScissorsMask) {
        setParam(EffectParamName.APPLY_SCISSORS_MASK, applyScissorsMask);
    }

    public FboTarget getScissorsMask() {
        return (FboTarget) getParam(EffectParamName.SCISSORS_MASK);
    }

    /**
     * Always returns a compound holding one EPFBOResource keyed by SCISSORS_MASK, built from the
     * current mask. It does this even when the mask is null, for example on a copy.
     */
    @Override
    public CompoundResource getResource() {
        CompoundResource resource = new CompoundResource();
        resource.addResource(new EPFBOResource(EffectParamName.SCISSORS_MASK, getScissorsMask()));
        return resource;
    }

    public boolean isApplyScissorsMask() {
        return getBoolean(EffectParamName.APPLY_SCISSORS_MASK);
    }
}
