/*
 * Extends the layer snapshot with a GObjectSnapshot and two cached preview images, and adds them
 * to the map form under their own keys plus a version entry. The layer constructor marks both
 * previews used, the setters move that mark from the old preview to the new one, and getResource
 * reports the two previews as one compound resource.
 */
package com.norvero.shapicalx.history.snapshots.layerSnapshots;

import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;
import java.util.Map;

public class ObjectLayerSnapshot extends LayerSnapshot {

	private static final int VERSION = 1;
	private static final String OBJECT_LAYER_SNAPSHOT_VERSION = "objectLayerSnapshotVersion";
	private static final String GOBJECT = "GObject";
	private static final String SHAPE_PREVIEW = "shapePreview";
	private static final String EFFECT_PREVIEW = "effectPreview";

	private GObjectSnapshot _gObjectSnapshot;
	private SmartCachedImageResource _shapePreview;
	private SmartCachedImageResource _effectPreview;

	public ObjectLayerSnapshot(ObjectLayer objectLayer) {
		super(objectLayer);
		// The previews are held by reference, so use() marks the same resources the layer holds;
		// the layer must return non-null previews.
		_gObjectSnapshot = objectLayer.getGObject().getSnapshot();
		_effectPreview = objectLayer.getEffectPreview();
		_shapePreview = objectLayer.getShapePreview();

		_effectPreview.use();
		_shapePreview.use();
	}

	public ObjectLayerSnapshot(Map<String, Object> data) {
		super(data);

		// Snapshots built from a map take the previews as stored and do not call use() on them.
		_gObjectSnapshot = (GObjectSnapshot) data.get(GOBJECT);
		_shapePreview = (SmartCachedImageResource) data.get(SHAPE_PREVIEW);
		_effectPreview = (SmartCachedImageResource) data.get(EFFECT_PREVIEW);
	}

	@Override
	public String getClassName() {
		return ObjectLayerSnapshot.class.getName();
	}

	@Override
	public HashMap<String, Object> getData() {
		HashMap<String, Object> data = super.getData();
		data.put(SHAPE_PREVIEW, _shapePreview);
		data.put(EFFECT_PREVIEW, _effectPreview);
		data.put(GOBJECT, _gObjectSnapshot);
		data.put(OBJECT_LAYER_SNAPSHOT_VERSION, VERSION);
		return data;
	}

	/**
	 * @return the effectPreview
	 */
	public SmartCachedImageResource getEffectPreview() {
		return _effectPreview;
	}

	/**
	 * @return the gObjectSnapshot
	 */
	public GObjectSnapshot getGObjectSnapshot() {
		return _gObjectSnapshot;
	}

	@Override
	public LayerType getLayerType() {
		return LayerType.OBJECT;
	}

	@Override
	public ResourceBase getResource() {
		// Only the two previews are added; the base-class resource and the object snapshot are not
		// included.
		CompoundResource resource = new CompoundResource();
		resource.addResource(_effectPreview);
		resource.addResource(_shapePreview);
		return resource;
	}

	/**
	 * @return the shapePreview
	 */
	public SmartCachedImageResource getShapePreview() {
		return _shapePreview;
	}

	/**
	 * @param effectPreview the effectPreview to set
	 */
	public void setEffectPreview(SmartCachedImageResource effectPreview) {
		// The old preview is released before the new one is marked used, so passing the current
		// preview unmarks it and then marks it again.
		_effectPreview.unuse();
		_effectPreview = effectPreview;
		_effectPreview.use();
	}

	/**
	 * @param shapePreview the shapePreview to set
	 */
	public void setShapePreview(SmartCachedImageResource shapePreview) {
		// Follows the same release-then-use order as setEffectPreview.
		_shapePreview.unuse();
		_shapePreview = shapePreview;
		_shapePreview.use();
	}
}
