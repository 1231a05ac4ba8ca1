/*
 * Enumerates the effects. Each ties a label string resource, an optional icon drawable resource
 * and the fully qualified name of its params class together. The class name is stored as a String
 * rather than a Class reference, so getParamsClassName hands back a plain name.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.effects.effectParams.BlurParams;
import com.norvero.shapicalx.effects.effectParams.BrushParams;
import com.norvero.shapicalx.effects.effectParams.DistortionParams;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.effects.effectParams.FillParams;
import com.norvero.shapicalx.effects.effectParams.GlowParams;
import com.norvero.shapicalx.effects.effectParams.GradientFillParams;
import com.norvero.shapicalx.effects.effectParams.GradientXParams;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.effects.effectParams.NeonParams;
import com.norvero.shapicalx.effects.effectParams.NoiseFillParams;
import com.norvero.shapicalx.effects.effectParams.PixelateParams;
import com.norvero.shapicalx.effects.effectParams.ScissorsParams;
import com.norvero.shapicalx.effects.effectParams.ShadowParams;
import com.norvero.shapicalx.interfaces.Tagged;

public enum EffectName implements Tagged  {
    /**
     * getName gives the binary class name, here
     * com.norvero.shapicalx.effects.effectParams.FillParams, because FillParams is a top-level
     * class.
     */
    FILL(R.string.color, FillParams.class.getName()),
    GRADIENT_FILL(R.string.gradientFill, GradientFillParams.class.getName()),
    NOISE_FILL(R.string.noiseFill, NoiseFillParams.class.getName()),
    MIRROR_FILL(R.string.mirrorFill, MirrorFillParams.class.getName()),
    /**
     * Three-argument constants take the drawable id first. Only seven carry one: GLOW, SHADOW,
     * BRUSH, PIXELATE, DISTORTION, SCISSORS and BLUR.
     */
    GLOW(R.drawable.ic_glow, R.string.glow, GlowParams.class.getName()),
    SHADOW(R.drawable.ic_shadow, R.string.shadow, ShadowParams.class.getName()),
    NEON(R.string.neon, NeonParams.class.getName()),
    BRUSH(R.drawable.ic_brush, R.string.brush, BrushParams.class.getName()),
    ERASER(R.string.eraser, EraserParams.class.getName()),
    GRADIENT_X_FILL(R.string.gradientXFill, GradientXParams.class.getName()),
    ADJUST(R.string.adjust, AdjustmentParams.class.getName()),
    PIXELATE(R.drawable.ic_pixelate, R.string.pixelate, PixelateParams.class.getName()),
    DISTORTION(R.drawable.ic_smudge, R.string.distortion, DistortionParams.class.getName()),
    SCISSORS(R.drawable.ic_cutout, R.string.scissors, ScissorsParams.class.getName()),
    BLUR(R.drawable.ic_blur, R.string.blur, BlurParams.class.getName()),
    /**
     * Unlike every other constant, NONE names no params class and passes an empty string.
     */
    NONE(R.string.empty, "");

    /**
     * This stays 0 for constants built with the two-argument constructor, such as FILL or NEON, so
     * getImageResource returns 0 for them.
     */
    private int _imageResource = 0;
    private int _stringResource;
    private String _paramsClassName;

    /**
     * The parameter order here differs from the stored-field order. Swapping the first two
     * arguments at a call site would silently store a drawable id as the label.
     */
    EffectName(int imageResource, int stringResource, String paramsClassName) {
        _stringResource = stringResource;
        _paramsClassName = paramsClassName;
        _imageResource = imageResource;
    }

    EffectName(int stringResource, String paramsClassName) {
        _stringResource = stringResource;
        _paramsClassName = paramsClassName;
    }

    public int getImageResource() {
        return _imageResource;
    }

    public String getParamsClassName() {
        return _paramsClassName;
    }

    public int getStringResource() {
        return _stringResource;
    }
}
