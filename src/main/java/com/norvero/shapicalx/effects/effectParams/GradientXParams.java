/*
 * Holds the parameters of the GradientX fill: hue, saturation and lightness adjustments, timing
 * values, an offset, a real-time flag, and a texture wrapped in a SmartEPTextureResource.
 * collectParams drops the texture and clears the real-time flag, so getSnapshot captures neither.
 * copy then puts the same texture resource back into the copy after calling use() on it.
 * getResource exposes that resource as the only member of its group.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.resources.SmartEPTextureResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.texture.Texture;

import java.util.HashMap;
import java.util.Map;

public class GradientXParams extends EffectParams {

    public GradientXParams() {
    }

    public GradientXParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    public float getBaseTime() {
        return getFloat(EffectParamName.GX_BASE_TIME);
    }

    public FillMode getFillMode() {
        return (FillMode) getParam(EffectParamName.FILL_MODE);
    }

    public GradientXEffect.GXType getGxType() {
        return (GradientXEffect.GXType) getParam(EffectParamName.GX_TYPE);
    }

    public float getHueOffset() {
        return getFloat(EffectParamName.GX_HUE_OFFSET);
    }

    public long getLastTime() {
        return getLong(EffectParamName.GX_LAST_TIME);
    }

    public float getLightnessFactor() {
        return getFloat(EffectParamName.GX_LIGHTNESS_FACTOR);
    }

    public float getLineThickness() {
        return getFloat(EffectParamName.LINE_THICKNESS);
    }

    public Point2f getOffset() {
        return getPoint2f(EffectParamName.GX_OFFSET);
    }

    public float getSaturationFactor() {
        return getFloat(EffectParamName.GX_SATURATION_FACTOR);
    }

    public Texture getTexture() {
        // Returns null when no texture resource is stored, rather than failing.
        SmartEPTextureResource tr = (SmartEPTextureResource) getParam(EffectParamName.GX_TEXTURE);
        return tr != null ? tr.getTexture() : null;
    }

    public SmartEPTextureResource getTextureResource() {
        return (SmartEPTextureResource) getParam(EffectParamName.GX_TEXTURE);
    }

    public float getTime() {
        return getFloat(EffectParamName.GX_TIME);
    }

    /**
     * Reads false when the flag is absent, because getBoolean swallows the unboxing failure.
     */
    public boolean isRealTime() {
        return getBoolean(EffectParamName.GX_REAL_TIME);
    }

    public void setRealTime(boolean realTime) {
        setParam(EffectParamName.GX_REAL_TIME, realTime);
    }

    /**
     * use() is called once when the resource is created, and once more in each copy that shares
     * it.
     */
    public void setTexture(Texture texture) {
        SmartEPTextureResource res = new SmartEPTextureResource(EffectParamName.GX_TEXTURE, texture);
        res.use();
        setParam(EffectParamName.GX_TEXTURE, res);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GRADIENT_X_FILL;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.LINE_THICKNESS, getLineThickness());
        params.put(EffectParamName.FILL_MODE, getFillMode());
        params.put(EffectParamName.GX_HUE_OFFSET, getHueOffset());
        params.put(EffectParamName.GX_SATURATION_FACTOR, getSaturationFactor());
        params.put(EffectParamName.GX_LIGHTNESS_FACTOR, getLightnessFactor());
        params.put(EffectParamName.GX_TYPE, getGxType());
        // Time values are read with getLong and getFloat, so absent ones are stored as 0.
        params.put(EffectParamName.GX_LAST_TIME, getLastTime());
        params.put(EffectParamName.GX_TIME, getTime());
        // GX_OFFSET must be present; copying a null offset throws NullPointerException.
        params.put(EffectParamName.GX_OFFSET, getOffset().copy());
        params.put(EffectParamName.GX_REAL_TIME, false);
        params.put(EffectParamName.GX_TEXTURE, null);
        return params;
    }

    @Override
    public EffectParams copy() {
        Map<EffectParamName, Object> params = collectParams();
        // Unlike the other parameters, the texture resource is shared with the copy rather than
        // copied.
        SmartEPTextureResource res = getTextureResource();
        if (res != null)
            res.use();
        params.put(EffectParamName.GX_TEXTURE, res);
        return new GradientXParams(params);
    }

    @Override
    public CompoundResource getResource() {
        CompoundResource res = new CompoundResource();
        res.addResource((SmartEPTextureResource) getParam(EffectParamName.GX_TEXTURE));
        return res;
    }
}
