/*
 * Holds a gradient fill's two colors, gradient type, fill mode and line thickness, plus separate
 * start and end points for linear and radial gradients. Points are looked up through the
 * GradientType's own parameter names. The color and point setters change the stored objects in
 * place. collectParams copies both colors and all four points, so copy and getSnapshot share no
 * mutable objects with this instance.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GradientType;

import java.util.HashMap;
import java.util.Map;

public class GradientFillParams extends EffectParams {

    public GradientFillParams() {
    }

    public GradientFillParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    /**
     * The key comes from gradientType, so LINEAR and RADIAL each read their own stored point.
     */
    public Point2f getEndPoint(GradientType gradientType) {
        return getPoint2f(gradientType.getEndPointParamName());
    }

    public Point2f getStartPoint(GradientType gradientType) {
        return getPoint2f(gradientType.getStartPointParamName());
    }

    public FillMode getFillMode() {
        return (FillMode) getParam(EffectParamName.FILL_MODE);
    }

    public RGB getGradientColor1() {
        return getRGB(EffectParamName.GRADIENT_COLOR1);
    }

    public RGB getGradientColor2() {
        return getRGB(EffectParamName.GRADIENT_COLOR2);
    }

    public GradientType getGradientType() {
        return (GradientType) getParam(EffectParamName.GRADIENT_TYPE);
    }

    public float getLineThickness() {
        return getFloat(EffectParamName.LINE_THICKNESS);
    }

    /**
     * Writes into the existing RGB, so GRADIENT_COLOR1 must already be set, or this throws
     * NullPointerException; the same holds for the other color setters.
     */
    public void setGradientColor1(int color) {
        getGradientColor1().set(color);
    }

    public void setGradientColor1(HSL hsl) {
        getGradientColor1().set(hsl);
    }

    public void setGradientColor2(int color) {
        getGradientColor2().set(color);
    }

    public void setGradientColor2(HSL hsl) {
        getGradientColor2().set(hsl);
    }

    /**
     * Same in-place rule: the point for that gradient type must already exist.
     */
    public void setStartPoint(GradientType gradientType, Point2f startPoint) {
        getStartPoint(gradientType).set(startPoint);
    }

    public void setEndPoint(GradientType gradientType, Point2f endPoint) {
        getEndPoint(gradientType).set(endPoint);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GRADIENT_FILL;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.LINE_THICKNESS, getLineThickness());
        params.put(EffectParamName.FILL_MODE, getFillMode());
        params.put(EffectParamName.GRADIENT_TYPE, getGradientType());
        params.put(EffectParamName.GRADIENT_COLOR1, getGradientColor1().copy());
        params.put(EffectParamName.GRADIENT_COLOR2, getGradientColor2().copy());
        // Both the linear and radial pairs are kept whatever the current type is, so switching
        // type leaves each pair intact. Every point must be present, because calling copy() on a
        // null point throws.
        params.put(EffectParamName.LINEAR_GRADIENT_POINT1,
                getStartPoint(GradientType.LINEAR).copy());
        params.put(EffectParamName.LINEAR_GRADIENT_POINT2,
                getEndPoint(GradientType.LINEAR).copy());
        params.put(EffectParamName.RADIAL_GRADIENT_POINT1,
                getStartPoint(GradientType.RADIAL).copy());
        params.put(EffectParamName.RADIAL_GRADIENT_POINT2,
                getEndPoint(GradientType.RADIAL).copy());
        return params;
    }

    public void setGradientType(GradientType gradientType) {
        setParam(EffectParamName.GRADIENT_TYPE, gradientType);
    }

    @Override
    public EffectParams copy() {
        return new GradientFillParams(collectParams());
    }
}
