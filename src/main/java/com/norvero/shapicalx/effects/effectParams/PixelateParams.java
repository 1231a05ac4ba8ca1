/*
 * Stores the pixelate effect's size, intensity and a wind-direction vector in the base
 * EffectParams map. copy() rebuilds these three entries through collectParams(), so a copy gets
 * its own direction vector.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;

import java.util.HashMap;
import java.util.Map;

public class PixelateParams extends EffectParams {

    public PixelateParams() {}

    public PixelateParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.PIXELATE;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.PIXELIZATION_SIZE, getPixelizationSize());
        params.put(EffectParamName.INTENSITY, getIntensity());
        // The direction is copied because Point2f is a mutable object, and sharing it would let
        // changes to one instance show up in the other.
        params.put(EffectParamName.PIXELIZATION_WIND_DIR, getPixelizationWindDir().copy());

        return params;
    }

    @Override
    public EffectParams copy() {
        return new PixelateParams(collectParams());
    }

    public float getIntensity() {
        return getFloat(EffectParamName.INTENSITY);
    }

    public float getPixelizationSize() {
        return getFloat(EffectParamName.PIXELIZATION_SIZE);
    }

    public Point2f getPixelizationWindDir() {
        return getPoint2f(EffectParamName.PIXELIZATION_WIND_DIR);
    }
}
