/*
 * Holds the settings for the distortion effect as entries of the base EffectParams map, read back
 * through typed getters that cast or convert each entry. copy() rebuilds a fresh map through
 * collectParams() and hands it to the map constructor. The direction and point vectors are copied,
 * not shared, and the layer entry is always reset to null. Only the update-smudge flag has a
 * setter here, so the other values must arrive through the map constructor or through the base
 * class.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DistortionMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.Layer;

import java.util.HashMap;
import java.util.Map;

public class DistortionParams extends EffectParams {

    public DistortionParams() {}

    /**
     * Passes the map to the base class, which holds the entries that every getter below reads.
     */
    public DistortionParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.DISTORTION;
    }

    /**
     * Builds the map that copy() passes to a new instance, one entry per key. The two Point2f
     * values go through copy(), so moving the copy's vectors does not move this object's vectors.
     */
    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.BRUSH_TYPE, getBrushType());
        params.put(EffectParamName.UPDATE_SMUDGE, isUpdateSmudge());
        params.put(EffectParamName.SMUDGE_DELTA, getSmudgeDelta());
        params.put(EffectParamName.SMUDGE_MODE, getSmudgeMode());
        params.put(EffectParamName.BRUSH_RADIUS, getBrushRadius());
        params.put(EffectParamName.SMUDGE_SHIFT, getSmudgeShift());
        params.put(EffectParamName.SMUDGE_SHIFT_DIR, getSmudgeShiftDir().copy());
        params.put(EffectParamName.SMUDGE_SHIFT_POINT, getSmudgeShiftPoint().copy());
        // The layer is stored as null rather than taken from getLayer(), so a copy starts with no
        // layer attached and the caller must set one.
        params.put(EffectParamName.LAYER, null);

        return params;
    }

    @Override
    public EffectParams copy() {
        return new DistortionParams(collectParams());
    }

    public float getBrushRadius() {
        return getFloat(EffectParamName.BRUSH_RADIUS);
    }

    public BrushType getBrushType() {
        return (BrushType) getParam(EffectParamName.BRUSH_TYPE);
    }

    public float getSmudgeDelta() {
        return getFloat(EffectParamName.SMUDGE_DELTA);
    }

    public Point2f getSmudgeShiftDir() {
        return getPoint2f(EffectParamName.SMUDGE_SHIFT_DIR);
    }

    public void setUpdateSmudge(boolean updateSmudge) {
        setParam(EffectParamName.UPDATE_SMUDGE, updateSmudge);
    }

    public Layer getLayer() {
        return (Layer) getParam(EffectParamName.LAYER);
    }

    public DistortionMode getSmudgeMode() {
        return (DistortionMode) getParam(EffectParamName.SMUDGE_MODE);
    }

    public Point2f getSmudgeShiftPoint() {
        return getPoint2f(EffectParamName.SMUDGE_SHIFT_POINT);
    }

    public float getSmudgeShift() {
        return getFloat(EffectParamName.SMUDGE_SHIFT);
    }

    public boolean isUpdateSmudge() {
        return getBoolean(EffectParamName.UPDATE_SMUDGE);
    }
}
