/*
 * Abstract base for editor layers: size, stack position, visibility, opacity, blend mode and the
 * effects applied to the layer. Effects are kept twice: the names sit in a set sorted by effect
 * sort order, and the params sit in a map keyed by name. addEffect and removeEffect change both
 * together. The three constructors build a fresh layer, copy another layer with its own copies of
 * the params, or rebuild a layer from a snapshot. releaseResources gathers the resource of each
 * param and empties both collections.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Rect;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.EffectsManager;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.history.interfaces.SnapshotHolder;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public abstract class Layer implements SnapshotHolder {

	/**
	 * Width and height are assigned only by the constructors shown here.
	 */
	protected int layerWidth2;
	protected int layerHeight2;
	protected int layerPos;
	protected boolean visible = true;
	/**
	 * Kept apart from visible; setHiddenAndUpdate also calls the subclass's updateLayer and
	 * returns its result.
	 */
	protected boolean hidden;
	protected String uuid;
	protected float opacity = 1.0f;
	protected BlendMode blendMode = BlendMode.NORMAL;

	/**
	 * Holds params for each name in effectNames; setEffectParams writes only here, so a name
	 * missing from the set is skipped by iteration over effectNames.
	 */
	protected Map<EffectName, EffectParams> effectParams = new HashMap<>();
	protected SortedSet<EffectName> effectNames;

	/**
	 * Transient fields are skipped by Java serialization, so each constructor attaches them again
	 * from the editor or from the source layer.
	 */
	protected transient EffectsManager effectManager;
	protected transient FboPool document;

	public Layer(int layerWidth, int layerHeight, EditorController editor) {
		uuid = UUID.randomUUID().toString();
		layerWidth2 = layerWidth;
		layerHeight2 = layerHeight;
		effectManager = editor.getEffectsManager();
		document = editor.getCanvasManager();
		// The comparator reads effectManager through this layer, so effectManager must be set
		// before any name is added to the set.
		effectNames = new TreeSet<EffectName>(new EffectOrderComparatorThird(this));
	}

	public Layer(Layer prev) {
		// A copy gets a new uuid, so the copy and its source are separate layers in an id lookup.
		uuid = UUID.randomUUID().toString();
		opacity = prev.getOpacity();
		blendMode = prev.getBlendMode();
		layerWidth2 = prev.getLayerWidth();
		layerHeight2 = prev.getLayerHeight();
		effectManager = prev.getEffectManager();
		document = prev.getDocument();
		effectNames = new TreeSet<EffectName>(new EffectOrderComparatorSecond(this));
		// Each params object is copied, so edits on the new layer do not reach prev; addEffect
		// then points any LAYER param at the new layer.
		for(EffectName effectName : prev.getEffectNames()) {
			EffectParams newParams = prev.getEffectParams(effectName).copy();
			addEffect(effectName, newParams);
		}
	}

	public Layer(LayerSnapshot snapshot, EditorController host) {
		// Reusing the snapshot id and position lets the restored layer take back its old identity
		// and slot.
		uuid = snapshot.getId();
		layerWidth2 = snapshot.getLayerWidth();
		layerHeight2 = snapshot.getLayerHeight();
		opacity = snapshot.getOpacity();
		layerPos = snapshot.getLayerPos();
		blendMode = snapshot.getBlendMode();
		effectManager = host.getEffectsManager();
		document = host.getCanvasManager();
		effectNames = new TreeSet<EffectName>(new EffectOrderComparatorFirst(this));
		for(Map.Entry<EffectName, EffectParamsSnapshot> entry : snapshot.getEffectParamsSnapshots().entrySet()) {
			addEffect(entry.getKey(), effectManager.restoreParams(entry.getKey(), entry.getValue()));
		}
	}

	public int setHiddenAndUpdate(boolean hidden) {
		this.hidden = hidden;
		return updateLayer();
	}

	public abstract int updateLayer();
	public abstract LayerType getLayerType();

	public BlendMode getBlendMode() {
		return blendMode;
	}

	public void setOpacity(float opacity) {
		// Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
		this.opacity = Utils.clamp(opacity, 0, 1);
	}

	public void setLayerPos(int layerPos) {
		this.layerPos = layerPos;
	}

	public void setBlendMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}

	public void addEffect(EffectName effectName) {
		addEffect(effectName, null);
	}

	/**
	 * Adds nothing if any present effect has the same sort order, and so also if the same name is
	 * already present. Example: with an effect of order 3 in place, a second effect of order 3 is
	 * dropped along with its params. Null params fall back to the manager's defaults.
	 */
	public void addEffect(EffectName effectName, EffectParams params) {
		EffectBase effect = effectManager.getEffect(effectName);
		for(EffectName name : effectNames) {
			EffectBase nameEffect = effectManager.getEffect(name);
			if(effect.getSortOrder() == nameEffect.getSortOrder())
				return;
		}
		effectNames.add(effectName);
		if(params == null)
			params = effectManager.getParams(effectName);
		effectParams.put(effectName, params);
		// Params that take a LAYER value are bound to this layer, so copied or restored params
		// stop pointing at the old one.
		if(params.hasParam(EffectParamName.LAYER))
			params.setParam(EffectParamName.LAYER, this);
	}

	/**
	 * Replaces the params of an effect the layer already has.
	 */
	public void setEffectParams(EffectName effectName, EffectParams params) {
		effectParams.put(effectName, params);
	}

	public boolean containsPoint(Point2f point) {
		return false;
	}

	public EffectParams getEffectParams(EffectName effectName) {
		return effectParams.get(effectName);
	}

	public EffectsManager getEffectManager() {
		return effectManager;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getLayerWidth() {
		return layerWidth2;
	}

	public int getLayerHeight() {
		return layerHeight2;
	}

	/**
	 * Returns the removed effect's resource for the caller to release, or null if the effect was
	 * absent.
	 */
	public ResourceBase removeEffect(EffectName effectName) {
		effectNames.remove(effectName);
		EffectParams removed = effectParams.remove(effectName);
		if(removed != null)
			return removed.getResource();
		else
			return null;
	}

	/**
	 * Returns the live set, so changes the caller makes alter this layer's effects.
	 */
	public SortedSet<EffectName> getEffectNames() {
		return effectNames;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getLayerPos() {
		return layerPos;
	}

	public FboPool getDocument() {
		return document;
	}

	public boolean isVisible() {
		return visible;
	}

	public float getOpacity() {
		return opacity;
	}

	public Rect getBounds() {
		return new Rect();
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * Both collections are cleared after the resources are gathered, which leaves the layer with
	 * no effects; null is returned when nothing was gathered.
	 */
	public CompoundResource releaseResources() {
		CompoundResource result = new CompoundResource();
		for(EffectParams effexctParam : effectParams.values()) {
			result.addResource(effexctParam.getResource());
		}
		effectNames.clear();
		effectParams.clear();
		return !result.isEmpty() ? result : null;
	}
}
