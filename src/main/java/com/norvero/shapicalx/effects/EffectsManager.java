/*
 * Holds one live effect object per effect name plus a default parameter set and, for some effects,
 * a shared gesture painter, all keyed by EffectName. The constructor only creates empty maps;
 * initEffects must run before any lookup. It registers the effects, then builds their defaults,
 * then the painters. getParams hands out copies of the stored defaults. restoreParams instead
 * rebuilds a parameter object from a history snapshot by reflection. resizeEffects and
 * createResource walk every registered effect, so they act only on effects added in initEffects.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.effects.a.DistortionEffect;
import com.norvero.shapicalx.effects.base.ToolController;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.effects.effectParams.BlurParams;
import com.norvero.shapicalx.effects.effectParams.BrushParams;
import com.norvero.shapicalx.effects.effectParams.DistortionParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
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
import com.norvero.shapicalx.effects.gesture.BrushPainter;
import com.norvero.shapicalx.effects.gesture.DistortionPainter;
import com.norvero.shapicalx.effects.gesture.FillToolCache;
import com.norvero.shapicalx.effects.gesture.MirrorPainter;
import com.norvero.shapicalx.effects.pixelate.PixelateEffect;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DistortionMode;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.norvero.shapicalx.effects.effectParams.EffectParamName.*;
import static com.norvero.shapicalx.enums.EffectName.*;
import static com.norvero.shapicalx.enums.FillMode.*;
import static com.norvero.shapicalx.enums.GradientType.*;
import static com.norvero.shapicalx.enums.ImageSource.*;

public class EffectsManager
{
	/**
	 * Default parameters per effect, read only through getParams, which returns copies of them.
	 */
	private Map<EffectName, EffectParams>       paramsByEffect;
	private Map<EffectName, EffectBase>         effectsByName;
	/**
	 * Gesture painters, where one painter instance can serve several effect names.
	 */
	private Map<EffectName, FillToolCache> painters;
	private Map<EffectName, ToolController>     controllers;
	private EditorController                    app;

	public EffectsManager(EditorController app) {
		paramsByEffect = new HashMap<>();
		effectsByName = new HashMap<>();
		painters = new HashMap<>();
		controllers = new HashMap<>();
		this.app = app;
	}

	/**
	 * One scratch map is cleared and refilled for each effect. Every params constructor must
	 * therefore read what it needs from the map before the next clear() runs. Each block also sets
	 * EFFECT_NAME to the same key it is stored under.
	 */
	private void initDefaultParams()
	{
		//
		// FillEffect.
		//

		Map<EffectParamName, Object> defFillParams = new HashMap<>();
		defFillParams.put(EFFECT_NAME, FILL);
		defFillParams.put(COLOR, new RGB(1f, 1f, 1f));
		defFillParams.put(LINE_THICKNESS, 100f);						// line thickness.
		defFillParams.put(FILL_MODE, STROKE);

		paramsByEffect.put(FILL, new FillParams(defFillParams));

		//
		// Gradient Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, GRADIENT_FILL);
		defFillParams.put(LINE_THICKNESS, 100f);
		defFillParams.put(FILL_MODE, STROKE);
		defFillParams.put(GRADIENT_COLOR1, new RGB(1.0f, 0.0f, 0.0f));
		defFillParams.put(GRADIENT_COLOR2, new RGB(0.0f, 0.0f, 1.0f));
		defFillParams.put(GRADIENT_TYPE, LINEAR);
		defFillParams.put(LINEAR_GRADIENT_POINT1, new Point2f(0.0f, -0.5f));
		defFillParams.put(LINEAR_GRADIENT_POINT2, new Point2f(0.0f, 0.5f));
		defFillParams.put(RADIAL_GRADIENT_POINT1, new Point2f(0.0f, 0.0f));
		defFillParams.put(RADIAL_GRADIENT_POINT2, new Point2f(0.0f, 0.5f));

		paramsByEffect.put(GRADIENT_FILL, new GradientFillParams(defFillParams));

		//
		// Noise Fill Effect.
		//


		defFillParams.clear();
		// A fresh Random on each call makes the three noise channel seeds differ from run to run,
		// each in [0, 1).
		Random rnd = new Random();
		defFillParams.put(EFFECT_NAME, NOISE_FILL);
		defFillParams.put(LINE_THICKNESS, 100f);
		defFillParams.put(FILL_MODE, STROKE);
		defFillParams.put(NOISE_TYPE, NoiseType.COLOR);
		defFillParams.put(R_RANDOM, rnd.nextFloat());
		defFillParams.put(G_RANDOM, rnd.nextFloat());
		defFillParams.put(B_RANDOM, rnd.nextFloat());
		defFillParams.put(NOISE_SCALE, 0.9f);

		paramsByEffect.put(NOISE_FILL, new NoiseFillParams(defFillParams));

		//
		// Mirror Fill Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, MIRROR_FILL);
		defFillParams.put(LINE_THICKNESS, 100f);
		defFillParams.put(MIRROR_ANGLE, 180.0f);
		defFillParams.put(MIRROR_SCALE, 1.0f);
		defFillParams.put(FILL_MODE, SOLID);
		// Null entries are still put into the map, so these keys are present in the map passed to
		// the constructor, with no value yet.
		defFillParams.put(MIRROR_TRANSLATION, null);
		defFillParams.put(MIRROR_IMAGE_SOURCE, BACKGROUND);
		defFillParams.put(MIRROR_TEXTURE, null);

		paramsByEffect.put(MIRROR_FILL, new MirrorFillParams(defFillParams));

		//
		// Glow.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, GLOW);
		defFillParams.put(INTENSITY, 0.5f);

		paramsByEffect.put(GLOW, new GlowParams(defFillParams));

		//
		// Shadow.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, SHADOW);
		defFillParams.put(SHADOW_COLOR, new HSL(0.0f, 0.f, 0.f));
		defFillParams.put(SHADOW_ANGLE, 0.f);
		defFillParams.put(SHADOW_OFFSET, 1.0f);
		defFillParams.put(SHADOW_OPACITY, 1.0f);
		defFillParams.put(SHADOW_SPREAD, 0.5f);
		defFillParams.put(LAYER, null);

		paramsByEffect.put(SHADOW, new ShadowParams(defFillParams));

		//
		// Neon.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, NEON);
		defFillParams.put(LINE_THICKNESS, 100.0f);
		defFillParams.put(FILL_MODE, STROKE);
		defFillParams.put(COLOR, new RGB(0.015f, 1.0f, 0.97f));
		defFillParams.put(INTENSITY, 0.2f);

		paramsByEffect.put(NEON, new NeonParams(defFillParams));

		//
		// BrushEffect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, BRUSH);
		defFillParams.put(BRUSH_TYPE, BrushType.SOFT);
		defFillParams.put(BRUSH_COLOR, new HSL(0f,1f,0.5f));
		defFillParams.put(INTENSITY, 0.2f);
		defFillParams.put(BRUSH_MODE, BrushEffect.BrushMode.LIGHTEN);
		defFillParams.put(BRUSH_RADIUS, 0.5f);
		defFillParams.put(LAST_POINT, new Point2f());
		defFillParams.put(NEXT_POINT, new Point2f());
		defFillParams.put(DRAG_STATUS, DragStatus.NONE);
		defFillParams.put(BRUSH_COLOR_MASK, null);
		defFillParams.put(BRUSH_LD_MASK, null);
		defFillParams.put(BRUSH_COLOR_MASK_BACKUP, null);
		defFillParams.put(BRUSH_LD_MASK_BACKUP, null);
		defFillParams.put(BRUSH_COLOR_PATHS_COUNT, 0);
		defFillParams.put(BRUSH_LD_PATHS_COUNT, 0);
		defFillParams.put(MASK_ACTION, MaskAction.NONE);

		paramsByEffect.put(BRUSH, new BrushParams(defFillParams));

		//
		// EraserEffect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, ERASER);
		defFillParams.put(BRUSH_TYPE, BrushType.SOFT);
		defFillParams.put(ERASER_MODE, EraserEffect.BrushMode.ERASE);
		defFillParams.put(BRUSH_RADIUS, 0.5f);
		defFillParams.put(ERASER_OPACITY, 1.0f);
		defFillParams.put(DRAG_STATUS, DragStatus.NONE);
		defFillParams.put(LAST_POINT, new Point2f());
		defFillParams.put(NEXT_POINT, new Point2f());
		defFillParams.put(ERASER_MASK, null);
		defFillParams.put(ERASER_MASK_BACKUP, null);
		defFillParams.put(ERASER_UNDO_BRUSH_PATHS, null);
		defFillParams.put(ERASER_REDO_BRUSH_PATHS, null);
		defFillParams.put(MASK_ACTION, MaskAction.NONE);
		defFillParams.put(ERASER_HARDNESS, 1.0f);
		defFillParams.put(MAGIC_ERASER_HARDNESS, 0.1f);
		defFillParams.put(AVG_COLOR_RADIUS, 0.4f);
		defFillParams.put(BRUSH_OFFSET, 0.0f);
		defFillParams.put(LAYER, null);

		paramsByEffect.put(ERASER, new EraserParams(defFillParams));

		//
		// Gradient 'X' Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, GRADIENT_X_FILL);
		defFillParams.put(LINE_THICKNESS, 100f);
		defFillParams.put(FILL_MODE, STROKE);
		defFillParams.put(GX_TYPE, GradientXEffect.GXType.GX0);
		defFillParams.put(GX_HUE_OFFSET, 0.0f);
		defFillParams.put(GX_SATURATION_FACTOR, 1.0f);
		defFillParams.put(GX_LIGHTNESS_FACTOR, 1.0f);
		defFillParams.put(GX_TIME, 0.0f);
		defFillParams.put(GX_BASE_TIME, 0.0f);
		defFillParams.put(GX_LAST_TIME, 0L);
		defFillParams.put(GX_REAL_TIME, false);
		defFillParams.put(GX_TEXTURE, null);
		defFillParams.put(GX_OFFSET, new Point2f());

		paramsByEffect.put(GRADIENT_X_FILL, new GradientXParams(defFillParams));

		//
		// Adjust Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, ADJUST);
		defFillParams.put(CONTRAST, 0.f);
		defFillParams.put(SHADOWS, 0.f);
		defFillParams.put(HIGHLIGHTS, 0.f);
		defFillParams.put(EXPOSURE, 0.f);
		defFillParams.put(SATURATION, 0.f);
		defFillParams.put(WARMTH, 0.f);
		defFillParams.put(FADE_AMOUNT, 0.f);
		defFillParams.put(SHADOWS_TINT_COLOR, new RGBA());
		defFillParams.put(BRIGHTNESS, 0.f);
		defFillParams.put(SHARPEN, 0.f);
		defFillParams.put(APPLY_CURVES, false);
		defFillParams.put(ACTIVE_CURVE_TYPE, CurveType.LUMINANCE);
		defFillParams.put(RED_CURVE, null);
		defFillParams.put(GREEN_CURVE, null);
		defFillParams.put(BLUE_CURVE, null);
		defFillParams.put(LUMINANCE_CURVE, null);

		paramsByEffect.put(ADJUST, new AdjustmentParams(defFillParams));

		//
		// Pixelize Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, PIXELATE);
		defFillParams.put(PIXELIZATION_SIZE, 0.25f);
		defFillParams.put(PIXELIZATION_WIND_DIR, new Point2f(1f, 0f));
		defFillParams.put(INTENSITY, 0.f);

		paramsByEffect.put(PIXELATE, new PixelateParams(defFillParams));

		//
		// Distortion Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, DISTORTION);
		defFillParams.put(BRUSH_TYPE, BrushType.ROUND);
		defFillParams.put(SMUDGE_DELTA, 10f);
		defFillParams.put(BRUSH_RADIUS, 0.25f);
		defFillParams.put(SMUDGE_SHIFT, 0.3f);
		defFillParams.put(DRAG_STATUS, DragStatus.NONE);
		defFillParams.put(SMUDGE_SHIFT_POINT, new Point2f());
		defFillParams.put(SMUDGE_SHIFT_DIR, new Point2f());
		defFillParams.put(SMUDGE_MODE, DistortionMode.NORMAL);
		defFillParams.put(LAYER, null);
		defFillParams.put(UPDATE_SMUDGE, false);

		paramsByEffect.put(DISTORTION, new DistortionParams(defFillParams));

		//
		// Scissors Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, SCISSORS);
		defFillParams.put(SCISSORS_MASK, null);
		defFillParams.put(SCISSORS_GOBJECT, null);
		defFillParams.put(APPLY_SCISSORS_MASK, false);

		paramsByEffect.put(SCISSORS, new ScissorsParams(defFillParams));

		//
		// Blur Effect.
		//

		defFillParams.clear();
		defFillParams.put(EFFECT_NAME, EffectName.BLUR);
		defFillParams.put(INTENSITY, 0.f);

		paramsByEffect.put(EffectName.BLUR, new BlurParams(defFillParams));

		// The final clear() leaves the scratch map empty, so no entries outlive this method
		// through it.
		defFillParams.clear();
	}

	private void initReserved() {
	}

	/**
	 * BRUSH and ERASER get the same BrushPainter instance, so any state it holds carries over when
	 * switching between those two tools. Effects without an entry here get null from getPainter.
	 */
	private void initToolHandlers() {
		BrushPainter brushPainter = new BrushPainter(app);

		painters.put(BRUSH, brushPainter);
		painters.put(ERASER, brushPainter);
		painters.put(MIRROR_FILL, new MirrorPainter(app));
		painters.put(DISTORTION, new DistortionPainter(app));
	}

	/**
	 * Throws NullPointerException for a name with no stored defaults, such as NONE, or when
	 * initEffects has not run yet. The copy is returned so callers are not handed the stored
	 * defaults object itself.
	 */
	public EffectParams getParams(EffectName name) {

		EffectParams retVal = paramsByEffect.get(name);
		retVal = retVal.copy();

		return retVal;
	}

	/**
	 * Builds the object purely from the snapshot; the stored defaults are not used. It returns
	 * null for NONE, for a class name that cannot be loaded, and for a class with no accessible
	 * no-arg constructor. A loaded class that is not an EffectParams throws ClassCastException at
	 * the cast.
	 */
	public EffectParams restoreParams(EffectName name, EffectParamsSnapshot snap) {

		if (name == EffectName.NONE) {
			return null;
		}

		// Find and instantiate corresponding parameters class.
		String      className = name.getParamsClassName();
		Class<?>    aClass;

		try {
			// The fully qualified name comes from the enum, so renaming or moving a params class
			// must be matched in EffectName.
			aClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		EffectParams params;

		try {
			params = (EffectParams) aClass.newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			e.printStackTrace();
			return null;
		}

		// Populate parameters with snapshot.
		params.setParams(snap.getParams());

		return params;
	}


	/**
	 * Effects are registered before their defaults and painters. Calling this a second time
	 * replaces every map entry with new objects.
	 */
	public void initEffects() {
		effectsByName.put(FILL,            new FillEffect(app));
		effectsByName.put(GRADIENT_FILL,   new GradientFillEffect(app));
		effectsByName.put(NOISE_FILL,      new NoiseFillEffect(app));
		effectsByName.put(MIRROR_FILL,     new MirrorFillEffect(app));
		effectsByName.put(GLOW,            new GlowEffect(app));
		effectsByName.put(SHADOW,          new ShadowEffect(app));
		effectsByName.put(NEON,            new NeonEffect(app));
		effectsByName.put(BRUSH,           new BrushEffect(app));
		effectsByName.put(ERASER,          new EraserEffect(app));
		effectsByName.put(GRADIENT_X_FILL, new GradientXEffect(app));
		effectsByName.put(ADJUST,          new AdjustEffect(app));
		effectsByName.put(PIXELATE,        new PixelateEffect(app));
		effectsByName.put(DISTORTION,      new DistortionEffect(app));
		effectsByName.put(SCISSORS,        new ScissorsEffect(app));
		effectsByName.put(EffectName.BLUR, new BlurEffect(app));

		initDefaultParams();
		initToolHandlers();
		initReserved();
	}

	/**
	 * Applies the new size to every registered effect; before initEffects the map is empty and
	 * nothing happens.
	 */
	public void resizeEffects(int nextWidth, int nextHeight) {
		for (EffectBase effectBase : effectsByName.values()) {
			effectBase.setSize(nextWidth, nextHeight);
		}
	}

	public EffectBase getEffect(EffectName effectName) {
		return effectsByName.get(effectName);
	}

	/**
	 * Iterates a HashMap, so the order of the child resources is unspecified and can differ from
	 * the registration order above.
	 */
	public ResourceBase createResource() {
		CompoundResource compBase = new CompoundResource();
		for (EffectBase effectBase : effectsByName.values()) {
			compBase.addResource(effectBase.getResourceBase());
		}
		return compBase;
	}

	/**
	 * Looks up the controllers map, which this class never fills, so this returns null for every
	 * name.
	 */
	public ToolController getController(EffectName effName) {
		return controllers.get(effName);
	}

	public FillToolCache getPainter(EffectName effName) {
		return painters.get(effName);
	}
}
