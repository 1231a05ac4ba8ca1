/*
 * Base for layer snapshots: it captures a layer's id, visibility, opacity, size, stack position,
 * blend mode and the parameters of each applied effect, and converts them to and from a
 * string-keyed map. Subclasses extend getData and the map constructor with their own keys on top
 * of these. Java serialization writes the SerializationProxy from writeReplace instead of this
 * object. getName tags every subclass LAYER_SNAPSHOT unless a subclass overrides it.
 */
package com.norvero.shapicalx.history.snapshots.layerSnapshots;

import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.history.enums.SnapshotName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.interfaces.SnapshotDefaults;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class LayerSnapshot implements Snapshot {
	/**
	 * getData writes this under LAYER_SNAPSHOT_VERSION; the map constructor here does not read it
	 * back.
	 */
	private static final int VERSION = 1;
	private static final String LAYER_SNAPSHOT_VERSION = "layerSnapshotVersion";
	private static final String ID = "id";
	private static final String VISIBLE = "visible";
	private static final String OPACITY = "opacity";
	private static final String LAYER_WIDTH = "layerWidth";
	private static final String LAYER_HEIGHT = "layerHeight";
	private static final String LAYER_POS = "layerPos";
	private static final String BLEND_MODE = "blendMode";
	private static final String EFFECTS = "effects";
	private static final String EFFECT_PARAMS = "effectParams";

	private String _id;
	private int _layerWidth;
	private int _layerHeight;
	private int _layerPos;
	private BlendMode _blendMode;
	private boolean _visible;
	private float _opacity;

	/**
	 * Both start empty so the layer constructor can fill them; the map constructor replaces them
	 * with the map's own objects.
	 */
	private HashSet<EffectName> _effects = new HashSet<>();
	private HashMap<EffectName, EffectParamsSnapshot> _effectParamsSnapshots = new HashMap<>();

	public LayerSnapshot(Layer layer) {
		super();
		this._id = layer.getUuid();
		this._visible = layer.isVisible();
		this._opacity = layer.getOpacity();
		this._layerWidth = layer.getLayerWidth();
		this._layerHeight = layer.getLayerHeight();
		this._layerPos = layer.getLayerPos();
		this._blendMode = layer.getBlendMode();

		// The effect set is filled first, so each name in it gets exactly one params snapshot.
		// getEffectParams must return non-null for every listed effect, or this throws.
		this._effects.addAll(layer.getEffectNames());
		for (EffectName effectName : this._effects) {
			this._effectParamsSnapshots.put(
					effectName,
					layer.getEffectParams(effectName).getSnapshot());
		}
	}

	/**
	 * Expects the keys that getData writes. A missing visible, opacity, width, height or position
	 * entry throws NullPointerException on unboxing, and a value of another type throws
	 * ClassCastException.
	 */
	public LayerSnapshot(Map<String, Object> data) {
		this._id = (String) data.get(ID);
		this._visible = (Boolean) data.get(VISIBLE);
		this._opacity = (Float) data.get(OPACITY);
		this._layerWidth = (Integer) data.get(LAYER_WIDTH);
		this._layerHeight = (Integer) data.get(LAYER_HEIGHT);
		this._layerPos = (Integer) data.get(LAYER_POS);
		this._blendMode = (BlendMode) data.get(BLEND_MODE);
		// These casts are unchecked, and the set and map are used as found in data rather than
		// copied.
		this._effects = (HashSet<EffectName>) data.get(EFFECTS);
		this._effectParamsSnapshots = (HashMap<EffectName, EffectParamsSnapshot>)
				data.get(EFFECT_PARAMS);
	}

	/**
	 * @return the blendMode
	 */
	public BlendMode getBlendMode() {
		return _blendMode;
	}

	@Override
	public String getClassName() {
		return SnapshotDefaults.defaultClassName(this);
	}

	@Override
	public HashMap<String, Object> getData() {
		// Each call builds a new map, but the effects set and params map go in by reference, so
		// edits made through the result reach this snapshot.
		HashMap<String, Object> data = new HashMap<>();
		data.put(ID, _id);
		data.put(VISIBLE, _visible);
		data.put(OPACITY, _opacity);
		data.put(LAYER_WIDTH, _layerWidth);
		data.put(LAYER_HEIGHT, _layerHeight);
		data.put(LAYER_POS, _layerPos);
		data.put(BLEND_MODE, _blendMode);
		data.put(EFFECTS, _effects);
		data.put(EFFECT_PARAMS, _effectParamsSnapshots);
		data.put(LAYER_SNAPSHOT_VERSION, VERSION);
		return data;
	}

	/**
	 * @return the effectParamsSnapshots
	 */
	public Map<EffectName, EffectParamsSnapshot> getEffectParamsSnapshots() {
		// Returns the live map, not a copy.
		return _effectParamsSnapshots;
	}

	/**
	 * @return the effects
	 */
	public Set<EffectName> getEffects() {
		return _effects;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return _id;
	}

	/**
	 * @return the layerHeight
	 */
	public int getLayerHeight() {
		return _layerHeight;
	}

	/**
	 * @return the layerPos
	 */
	public int getLayerPos() {
		return _layerPos;
	}

	public abstract LayerType getLayerType();

	/**
	 * @return the layerWidth
	 */
	public int getLayerWidth() {
		return _layerWidth;
	}

	@Override
	public SnapshotName getName() {
		return SnapshotName.LAYER_SNAPSHOT;
	}

	/**
	 * @return the opacity
	 */
	public float getOpacity() {
		return _opacity;
	}

	@Override
	public ResourceBase getResource() {
		// Returns null via SnapshotDefaults; subclasses that own resources override this.
		return SnapshotDefaults.defaultResource(this);
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return _visible;
	}

	/**
	 * Java serialization calls this, and the stream then holds the proxy. Reading the snapshot
	 * back depends on SerializationProxy rebuilding it.
	 */
	protected Object writeReplace() {
		return new SerializationProxy(this);
	}
}
