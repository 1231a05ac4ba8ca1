/*
 * Snapshot of an image layer that adds the image resource and a background flag to its
 * raster-layer data, and round-trips them through a string-keyed map. The layer constructor and
 * the map constructor are the two ways in. getData writes the same keys the map constructor reads,
 * plus a version entry. The bitmap field is transient, so Java serialization skips it, and getData
 * does not write it.
 */
package com.norvero.shapicalx.history.snapshots.layerSnapshots;

import android.graphics.Bitmap;

import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.resources.SmartImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.HashMap;
import java.util.Map;

public class ImageLayerSnapshot extends RasterLayerSnapshot {
	private static final int VERSION = 1;

	private static final String IMAGE_LAYER_SNAPSHOT_VERSION = "imageLayerSnapshotVersion";
	private static final String IMAGE_RES = "imageRes";
	private static final String IS_BG = "isBG";

	private transient Bitmap _imageBitmap;

	private SmartImageResource _imageResource;
	private boolean _isBackground;

	public ImageLayerSnapshot(ImageLayer imageLayer) {
		super(imageLayer);

		// Background layers share the layer's own resource and mark it used. Other layers get a
		// new SmartImageResource built from the path alone.
		_isBackground = imageLayer.isBackground();
		if (_isBackground) {
			_imageResource = imageLayer.getImageResource();
			_imageResource.use();
		} else {
			_imageResource = new SmartImageResource(null, imageLayer.getImageResource().getPath());
		}
	}

	public ImageLayerSnapshot(Map<String, Object> data) {
		super(data);

		_imageResource = (SmartImageResource) data.get(IMAGE_RES);
		// Unboxing throws NullPointerException if the isBG entry is missing.
		_isBackground = (Boolean) data.get(IS_BG);
	}

	@Override
	public String getClassName() {
		return ImageLayerSnapshot.class.getName();
	}

	@Override
	public HashMap<String, Object> getData() {
		HashMap<String, Object> data = super.getData();
		data.put(IMAGE_RES, _imageResource);
		data.put(IS_BG, _isBackground);
		data.put(IMAGE_LAYER_SNAPSHOT_VERSION, VERSION);
		return data;
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getImageBitmap() {
		return _imageBitmap;
	}

	public SmartImageResource getImageResource() {
		return _imageResource;
	}

	@Override
	public LayerType getLayerType() {
		return LayerType.IMAGE;
	}

	@Override
	public ResourceBase getResource() {
		// The compound resource holds the image resource first, then whatever the raster-layer
		// parent reports.
		ResourceBase superResource = super.getResource();
		CompoundResource resource = new CompoundResource();
		resource.addResource(_imageResource);
		resource.addResource(superResource);
		return resource;
	}

	/**
	 * @return the isBackground
	 */
	public boolean isBackground() {
		return _isBackground;
	}

	/**
	 * @param bitmap the bitmap to set
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this._imageBitmap = bitmap;
	}

	public void setImageResource(SmartImageResource imageResource) {
		// The old resource is released before the new one is marked used, and the current resource
		// must be non-null.
		_imageResource.unuse();
		_imageResource = imageResource;
		_imageResource.use();
	}

}
