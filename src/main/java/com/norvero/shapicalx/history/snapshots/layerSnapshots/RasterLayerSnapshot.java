/*
 * Captures a raster layer's state for the history: the placed object's own snapshot, its shape
 * preview and image resources, position, object offset, scale, angle and effect lists. A snapshot
 * is built either from a live RasterLayer or from a key/value map produced by getData, and both
 * directions must agree on keys and value types. The layer constructor leaves the rgb and alpha
 * image resources null; they are supplied through their setters. getResource bundles the three
 * image resources into one compound resource.
 */
package com.norvero.shapicalx.history.snapshots.layerSnapshots;

import android.graphics.Bitmap;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.resources.CachedImageResource;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RasterLayerSnapshot extends LayerSnapshot {

    /**
     * Written into getData's map alongside the parent's entries, so a reader can tell which key
     * layout of this class the map uses.
     */
    private static final String RASTER_LAYER_SNAPSHOT_VERSION = "rasterLayerSnapshotVersion";
    private static final int VERSION = 1;

    private static final String GOBJECT = "GObject";
    private static final String SHAPE_PREVIEW = "shapePreview";
    private static final String RGB_IMAGE = "rgbImage";
    private static final String ALPHA_IMAGE = "alphaImage";
    private static final String OBJECT_EFFECTS = "objectEffects";
    private static final String APPLIED_EFFECTS = "appliedEffects";
    private static final String EFFECT_PREVIEW = "effectPreview";
    private static final String POS = "pos";
    private static final String OBJECT_XY = "objectXY";
    private static final String LAST_OBJECT_XY = "lastObjectXY";
    private static final String OBJECT_SCALE_X = "objectScaleX";
    private static final String OBJECT_SCALE_Y = "objectScaleY";
    private static final String OBJECT_ANGLE = "objectAngle";

    private GObjectSnapshot _gObjectSnapshot;
    private SmartCachedImageResource _shapePreview;
    private CachedImageResource _rgbImage;
    private CachedImageResource _alphaImage;
    private List<EffectName> _objectEffects;
    private Set<EffectName> _appliedEffects;

    /**
     * Protected, unlike the other fields, so subclasses can read or replace the stored position
     * directly.
     */
    protected Position _pos;
    private Point2f _objectXY;
    private Point2f _lastObjectXY;
    private float _objectScaleX,_objectScaleY;
    private float _objectAngle;

    /**
     * The bitmaps are transient and absent from getData, so they exist only in memory after
     * setRGBBitmap or setAlphaBitmap. They are lost when the snapshot is serialized or rebuilt
     * from a map.
     */
    private transient Bitmap _rgbBitmap;
    private transient Bitmap _alphaBitmap;

    /**
     * Rebuilds a snapshot from a map written by getData; each cast must match the type put there.
     * A mistyped entry throws ClassCastException, and a missing entry for any of the three floats
     * throws NullPointerException when it is unboxed.
     */
    @SuppressWarnings("unchecked")
    public RasterLayerSnapshot(Map<String, Object> data) {
        super(data);
        _gObjectSnapshot = (GObjectSnapshot) data.get(GOBJECT);
        _shapePreview = (SmartCachedImageResource) data.get(SHAPE_PREVIEW);
        _rgbImage = (CachedImageResource) data.get(RGB_IMAGE);
        _alphaImage = (CachedImageResource) data.get(ALPHA_IMAGE);
        _objectEffects = (List<EffectName>) data.get(OBJECT_EFFECTS);
        _appliedEffects =(Set<EffectName>) data.get(APPLIED_EFFECTS);
        _pos = (Position) data.get(POS);
        _objectXY = (Point2f) data.get(OBJECT_XY);
        _lastObjectXY = (Point2f) data.get(LAST_OBJECT_XY);
        _objectScaleX = (float) data.get(OBJECT_SCALE_X);
        _objectScaleY = (float) data.get(OBJECT_SCALE_Y);
        _objectAngle = (float) data.get(OBJECT_ANGLE);
    }

    /**
     * Wraps position and offsets in newly constructed objects and the effect lists in new
     * collections, so later changes to the layer's lists do not alter the snapshot's. The placed
     * object is captured through its own getSnapshot.
     */
    public RasterLayerSnapshot(RasterLayer layer) {
        super(layer);
        _gObjectSnapshot = layer.getGObject() != null ? layer.getGObject().getSnapshot() : null;
        _shapePreview = layer.getPreviewImage();
        // From here on the snapshot holds one use on the preview; setShapePreview releases it when
        // the preview is replaced.
        if (_shapePreview != null) _shapePreview.use();
        _pos = new Position(layer.getPos());
        _objectXY = new Point2f(layer.getObjectXY());
        _lastObjectXY = new Point2f(layer.getLastObjectXY());
        _objectScaleX = layer.getObjectScaleX();
        _objectScaleY = layer.getObjectScaleY();
        _objectAngle = layer.getObjectAngle();
        // A null effect list stays null rather than becoming empty, so readers of getObjectEffects
        // must allow for null.
        _objectEffects = layer.getObjectEffects() != null ? new ArrayList<>(layer.getObjectEffects())
            : null;
        // The applied set is copied with no null check, so the layer must return a non-null set
        // here or the HashSet constructor throws.
        _appliedEffects = new HashSet<>(layer.getAppliedEffects());
    }

    public Bitmap getAlphaBitmap() { return _alphaBitmap; }

    public CachedImageResource getAlphaImageResource() { return _alphaImage; }

    public Set<EffectName> getAppliedEffects() { return _appliedEffects; }

    @Override public String getClassName() { return RasterLayerSnapshot.class.getName(); }

    /**
     * Extends the parent map with this class's entries, under the keys the map constructor reads
     * back. The scale and angle floats are boxed to Float on insertion, which is the type the
     * constructor's casts expect.
     */
    @Override public HashMap<String, Object> getData() {
        HashMap<String, Object> data = super.getData();
        data.put(GOBJECT, _gObjectSnapshot);
        data.put(SHAPE_PREVIEW, _shapePreview);
        data.put(RGB_IMAGE, _rgbImage);
        data.put(ALPHA_IMAGE, _alphaImage);
        data.put(OBJECT_EFFECTS, _objectEffects);
        data.put(APPLIED_EFFECTS, _appliedEffects);
        data.put(POS, _pos);
        data.put(OBJECT_XY, _objectXY);
        data.put(LAST_OBJECT_XY, _lastObjectXY);
        data.put(OBJECT_SCALE_X, _objectScaleX);
        data.put(OBJECT_SCALE_Y, _objectScaleY);
        data.put(OBJECT_ANGLE, _objectAngle);
        data.put(RASTER_LAYER_SNAPSHOT_VERSION, VERSION);
        return data;
    }

    public GObjectSnapshot getGObjectSnapshot() { return _gObjectSnapshot; }

    public Point2f getLastObjectXY() { return _lastObjectXY; }

    @Override public LayerType getLayerType() { return LayerType.RASTER; }

    public float getObjectAngle() { return _objectAngle; }

    public List<EffectName> getObjectEffects() { return _objectEffects; }

    public float getObjectScaleX() { return _objectScaleX; }

    public float getObjectScaleY() { return _objectScaleY; }

    public Point2f getObjectXY() { return _objectXY; }

    public Position getPos() { return _pos; }

    public Bitmap getRGBBitmap() { return _rgbBitmap; }

    public CachedImageResource getRGBImageResource() { return _rgbImage; }

    /**
     * Builds a fresh CompoundResource on each call from the three image resources; any field left
     * null is passed in as it is.
     */
    @Override public ResourceBase getResource() {
        CompoundResource resource = new CompoundResource();
        resource.addResource(_shapePreview);
        resource.addResource(_rgbImage);
        resource.addResource(_alphaImage);
        return resource;
    }

    public SmartCachedImageResource getShapePreview() { return _shapePreview; }

    public void setAlphaBitmap(Bitmap alphaBitmap) { _alphaBitmap = alphaBitmap; }

    public void setAlphaImageResource(CachedImageResource alphaImage) { _alphaImage = alphaImage; }

    public void setRGBBitmap(Bitmap rgbBitmap) { _rgbBitmap = rgbBitmap; }

    public void setRGBImageResource(CachedImageResource rgbImage) { _rgbImage = rgbImage; }

    /**
     * Keeps one use held by this snapshot on whichever preview it stores: the old one is released
     * before the new one is taken, and a null on either side skips that step.
     */
    public void setShapePreview(SmartCachedImageResource shapePreview) {
        if (_shapePreview != null) _shapePreview.unuse();
        _shapePreview = shapePreview;
        if (_shapePreview != null) _shapePreview.use();
    }
}
