/*
 * Lists the parameter keys that effect parameter classes store values under, grouped by effect,
 * and attaches to each key a value class and an Android string resource id. The EffectParams
 * subclasses use these constants as map keys, and getDataType and getStringResource expose the
 * attached data. Most keys name their value class, and many also pass R.string.empty. Five keys
 * pass nothing: LAYER and the four undo and redo path lists.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.effects.ImageGradientEffect;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.enums.Adjustment;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DistortionMode;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.interfaces.Tagged;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.SmartEPTextureResource;

public enum EffectParamName implements Tagged {
    EFFECT_NAME(EffectName.class),
    LINE_THICKNESS(Float.class, R.string.empty),
    FILL_MODE(FillMode.class, R.string.empty),
    /**
     * LAYER uses the no-argument constructor, so its data type is null. Its string resource stays
     * at the int default of 0, not the -1 that class-only keys get.
     */
    LAYER,
    COLOR(RGB.class, R.string.empty),
    INTENSITY(Float.class, R.string.empty),
    /**
     * Keys that pass only a class, like this one, get -1 as their string resource through the
     * one-argument constructor.
     */
    SCISSORS_MASK(FboTarget.class),
    SCISSORS_GOBJECT(IndexedMesh.class),
    APPLY_SCISSORS_MASK(Boolean.class),

    NOISE_TYPE(NoiseType.class, R.string.empty),
    NOISE_SCALE(Float.class, R.string.empty),
    /**
     * R_RANDOM, G_RANDOM and B_RANDOM pass only a class, so their string resource is -1, unlike
     * the noise settings above, which pass R.string.empty.
     */
    R_RANDOM(Float.class),
    G_RANDOM(Float.class),
    B_RANDOM(Float.class),

    GRADIENT_TYPE(GradientType.class, R.string.empty),
    GRADIENT_COLOR1(RGB.class, R.string.empty),
    GRADIENT_COLOR2(RGB.class, R.string.empty),
    LINEAR_GRADIENT_POINT1(Point2f.class, R.string.empty),
    LINEAR_GRADIENT_POINT2(Point2f.class, R.string.empty),
    RADIAL_GRADIENT_POINT1(Point2f.class, R.string.empty),
    RADIAL_GRADIENT_POINT2(Point2f.class, R.string.empty),

    MIRROR_ANGLE(Float.class, R.string.empty),
    MIRROR_SCALE(Float.class, R.string.empty),
    MIRROR_TRANSLATION(Point2f.class, R.string.empty),
    MIRROR_IMAGE_SOURCE(ImageSource.class, R.string.empty),
    MIRROR_TEXTURE(SmartEPTextureResource.class, R.string.empty),
    CACHED_MIRROR_TEXTURE(SmartCachedImageResource.class),

    GX_TYPE(GradientXEffect.GXType.class, R.string.empty),
    GX_HUE_OFFSET(Float.class, R.string.empty),
    GX_SATURATION_FACTOR(Float.class, R.string.empty),
    GX_LIGHTNESS_FACTOR(Float.class, R.string.empty),
    GX_TIME(Float.class),
    GX_BASE_TIME(Float.class),
    /**
     * GX_LAST_TIME is the only Long-typed key; the other GX time values are Float.
     */
    GX_LAST_TIME(Long.class),
    GX_REAL_TIME(Boolean.class),
    GX_TEXTURE(SmartEPTextureResource.class),
    GX_OFFSET(Point2f.class),

    PIXELIZATION_SIZE(Float.class, R.string.empty),
    PIXELIZATION_WIND_DIR(Point2f.class, R.string.empty),

    SHADOW_ANGLE(Float.class, R.string.empty),
    SHADOW_SPREAD(Float.class, R.string.empty),
    SHADOW_OFFSET(Float.class, R.string.empty),
    SHADOW_OPACITY(Float.class, R.string.empty),
    SHADOW_COLOR(HSL.class, R.string.empty),

    ACTIVE_ADJUSTMENT(Adjustment.class, R.string.empty),
    CONTRAST(Float.class, R.string.empty),
    SHADOWS(Float.class, R.string.empty),
    HIGHLIGHTS(Float.class, R.string.empty),
    EXPOSURE(Float.class, R.string.empty),
    SATURATION(Float.class, R.string.empty),
    WARMTH(Float.class, R.string.empty),
    FADE_AMOUNT(Float.class, R.string.empty),
    BRIGHTNESS(Float.class, R.string.empty),
    SHARPEN(Float.class, R.string.empty),
    SHADOWS_TINT_COLOR(RGBA.class, R.string.empty),
    APPLY_CURVES(Boolean.class),
    ACTIVE_CURVE_TYPE(CurveType.class),
    RED_CURVE(CurveSettings.class, R.string.empty),
    GREEN_CURVE(CurveSettings.class, R.string.empty),
    BLUE_CURVE(CurveSettings.class, R.string.empty),
    LUMINANCE_CURVE(CurveSettings.class, R.string.empty),

    SMUDGE_MODE(DistortionMode.class),
    SMUDGE_DELTA(Float.class),
    SMUDGE_SHIFT(Float.class),
    SMUDGE_SHIFT_POINT(Point2f.class),
    SMUDGE_SHIFT_DIR(Point2f.class),
    UPDATE_SMUDGE(Boolean.class),

    ERASER_MODE(EraserEffect.BrushMode.class),
    ERASER_OPACITY(Float.class),
    ERASER_HARDNESS(Float.class),
    BRUSH_OFFSET(Float.class),
    MAGIC_ERASER_HARDNESS(Float.class),
    ERASER_MASK(FboTarget.class),
    ERASER_MASK_BACKUP(FboTarget.class),
    /**
     * The undo and redo path keys have no data type, so getDataType returns null for them.
     * BrushParams stores a LinkedList of BrushEffect.BrushStroke under each of its pair.
     */
    ERASER_UNDO_BRUSH_PATHS,
    ERASER_REDO_BRUSH_PATHS,
    AVG_COLOR_RADIUS(Float.class),
    IMAGE_1X(FboTarget.class),
    IMAGE_075X(FboTarget.class),
    IMAGE_05X(FboTarget.class),

    BRUSH_TYPE(BrushType.class),
    BRUSH_RADIUS(Float.class),
    LAST_POINT(Point2f.class),
    NEXT_POINT(Point2f.class),
    MASK_ACTION(MaskAction.class),
    DRAG_STATUS(DragStatus.class),
    BRUSH_COLOR(HSL.class),
    BRUSH_MODE(BrushEffect.BrushMode.class),
    BRUSH_COLOR_MASK(FboTarget.class),
    BRUSH_LD_MASK(FboTarget.class),
    BRUSH_COLOR_MASK_BACKUP(FboTarget.class),
    BRUSH_LD_MASK_BACKUP(FboTarget.class),
    BRUSH_UNDO_BRUSH_PATHS,
    BRUSH_REDO_BRUSH_PATHS,
    BRUSH_COLOR_PATHS_COUNT(Integer.class),
    BRUSH_LD_PATHS_COUNT(Integer.class),

    IG_TYPE(ImageGradientEffect.IGType.class),
    IG0_PARAM(Float.class),
    IG1_PARAM(Float.class),

    /**
     * Inserting a constant anywhere in this list shifts the ordinal() of every constant after it.
     */
    LAYERS_BELOW(FboTarget.class);

    /**
     * Null for the five keys built without arguments.
     */
    private Class _dataType;
    /**
     * Holds -1 for class-only keys, 0 for the no-argument keys (never assigned there) and the
     * passed id otherwise.
     */
    private int _stringResource;

    /**
     * Leaves _stringResource unassigned, so it keeps Java's int default of 0.
     */
    EffectParamName() {
        _dataType = null;
    }

    EffectParamName(Class dataType) {
        _dataType = dataType;
        _stringResource = -1;
    }

    EffectParamName(Class dataType, int stringResource) {
        _dataType = dataType;
        _stringResource = stringResource;
    }

    /**
     * Can return null, so code that compares a value's class with this result must handle keys
     * such as LAYER and the path lists.
     */
    public Class getDataType() {
        return _dataType;
    }

    /**
     * Returns one of three things: the passed id (R.string.empty for every key here that passes
     * one), -1 or 0. Code that treats -1 as "no resource" will see 0 for LAYER and the path-list
     * keys.
     */
    public int getStringResource() {
        return _stringResource;
    }
}
