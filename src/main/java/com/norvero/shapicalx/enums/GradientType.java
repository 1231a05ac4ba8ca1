/*
 * Gradient kinds, linear and radial. Each names the pair of effect parameters that hold its start
 * and end points, so code can ask the type for its point params instead of switching on it.
 * LINEAR, for example, maps start to LINEAR_GRADIENT_POINT1 and end to LINEAR_GRADIENT_POINT2.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;

public enum GradientType {
    LINEAR(EffectParamName.LINEAR_GRADIENT_POINT1,
            EffectParamName.LINEAR_GRADIENT_POINT2),
    RADIAL(EffectParamName.RADIAL_GRADIENT_POINT1,
            EffectParamName.RADIAL_GRADIENT_POINT2);

    private EffectParamName _startPointParamName;
    private EffectParamName _endPointParamName;

    /**
     * The first argument becomes the start point and the second the end point. The getters below
     * return them in that order.
     */
    GradientType(EffectParamName startPointParamName, EffectParamName endPointParamName) {
        _startPointParamName = startPointParamName;
        _endPointParamName = endPointParamName;
    }

    public EffectParamName getEndPointParamName() {
        return _endPointParamName;
    }

    public EffectParamName getStartPointParamName() {
        return _startPointParamName;
    }
}
