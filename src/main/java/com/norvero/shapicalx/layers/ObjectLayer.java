/*
 * Represents a layer that holds one movable object, a shape or a text, and works out its outline
 * on the canvas from the object's position, so hit tests and bounds follow its translation,
 * rotation and scale. Rendering chains the layer's effects, and each effect takes the previous
 * effect's frame buffer as input, with the object itself as input to the first. Preview icons are
 * cached image resources guarded by two flags: saveIcons renders and posts new ones, and
 * invalidatePreviews clears the flags and releases the old images.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.util.Pair;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ObjectLayerSnapshot;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ObjectLayer extends Layer  {
	// Geometry
	private TransformMatrix transform = TransformMatrix.createIdentity();

	private EditorController window;
	private BaseObject gObject;
	/**
	 * Left null by the width and height constructor; only the copy and snapshot constructors
	 * assign it.
	 */
	SmartCachedImageResource effectPreview;
	SmartCachedImageResource shapePreview = new SmartCachedImageResource();;
	/**
	 * isPreviewSaved reports true only while both flags are set. invalidatePreviews clears both,
	 * and the copy and snapshot constructors set both because they take over existing previews.
	 */
	AtomicBoolean effectPreviewSaved = new AtomicBoolean(false);
	AtomicBoolean shapePreviewSaved = new AtomicBoolean(false);

	public ObjectLayer(int width, int height, EditorController window) {
		super(width, height, window);
		this.window = window;
	}

	/**
	 * Duplicates the source object so the copy can be moved on its own, but shares the source's
	 * two preview resources, calling use() on each.
	 */
	public ObjectLayer(ObjectLayer src) {
		super(src);
		this.window = src.getWindow();
		gObject = src.getGObject().duplicate();
		gObject.getPosition().setVibrateOnStick(window.getContext(), true);
		if (gObject.getObjectName() == GObjectName.TEXT) {
			((TextObject)gObject).setFixedHeight(3000);
		}
		effectPreview = src.getEffectPreview();
		shapePreview = src.getShapePreview();
		effectPreview.use();
		shapePreview.use();
		effectPreviewSaved.set(true);
		shapePreviewSaved.set(true);
	}

	/**
	 * Rebuilds the object from the stored object snapshot and takes the stored previews, calling
	 * use() on each.
	 */
	public ObjectLayer(ObjectLayerSnapshot snap, EditorController window) {
		super(snap, window);
		this.window = window;
		effectPreview = snap.getEffectPreview();
		shapePreview = snap.getShapePreview();
		effectPreview.use();
		shapePreview.use();
		effectPreviewSaved.set(true);
		shapePreviewSaved.set(true);
		gObject = snap.getGObjectSnapshot().toGObject(window);
		gObject.getPosition().setVibrateOnStick(window.getContext(), true);
	}

	// if square has side of length 1 then in the middle of it is point (0, 0)
	// and its corners should be like that:
	private Point2f[] getSquareCorners() {
		// Builds new points on every call because computeCornerCoords transforms them in place.
		// The points walk around the square, so each pair of neighbours forms an edge.
		Point2f[] resCorners = new Point2f[4];
		resCorners[0] = new Point2f(-0.5f, -0.5f);
		resCorners[1] = new Point2f(-0.5f, 0.5f);
		resCorners[2] = new Point2f(0.5f, 0.5f);
		resCorners[3] = new Point2f(0.5f, -0.5f);
		return resCorners;
	}

	/**
	 * Shapes scale evenly by position.s over the box of their solid area. Text scales its width by
	 * position.s and its height by the text's scaled height over the unit square. Any other object
	 * type gives null, which getBounds turns into a 1 by 1 rect.
	 */
	private Point2f[] getCorners() {
		Position position = gObject.getPosition();
		float scaleX, scaleY;
		switch (gObject.getObjectName()) {
			case SHAPE: {
				scaleX = scaleY = position.s;
				return computeCornerCoords(position, scaleX, scaleY, getShapeCorners());
			}
			case TEXT: {
				scaleX = position.s;
				scaleY = ((TextObject)gObject).getScaledHeight();
				return computeCornerCoords(position, scaleX, scaleY, getSquareCorners());
			}
			default:
				return null;
		}
	}

	private Point2f[] getShapeCorners() {
		// The array is read as minX, minY, maxX, maxY, and the corners keep the same walking order
		// as getSquareCorners.
		float[] minMaxSolidNorm = ((ShapeGObject)gObject).getShape().findMinMaxSolidCoords();
		Point2f[] corners = new Point2f[4];
		corners[0] = new Point2f(minMaxSolidNorm[0], minMaxSolidNorm[1]);
		corners[1] = new Point2f(minMaxSolidNorm[0], minMaxSolidNorm[3]);
		corners[2] = new Point2f(minMaxSolidNorm[2], minMaxSolidNorm[3]);
		corners[3] = new Point2f(minMaxSolidNorm[2], minMaxSolidNorm[1]);
		return corners;
	}

	private Point2f[] computeCornerCoords(Position position, float scaleX, float scaleY, Point2f[] normalizedCorners) {
		// Builds the matrix from a translation to (x, y), a rotation by position.r about the z
		// axis and the given scales, then maps each corner through it in place. The array returned
		// is the one passed in.
		transform.reset();
		transform.translate(position.x, position.y, 0.0f);
		transform.rotate(position.r, 0.0f, 0.0f, 1.0f);
		transform.scale(scaleX, scaleY, 1.0f);

		for (Point2f point2f : normalizedCorners) {
			transform.transform(point2f);
		}
		return normalizedCorners;
	}

	public ObjectLayer setGObject(BaseObject gObject) {
		this.gObject = gObject;
		this.gObject.getPosition().setVibrateOnStick(window.getContext(), true);
		// The saved previews show the old object, so they are dropped; the method returns this so
		// calls can be chained.
		invalidatePreviews();
		return this;
	}

	@Override
	public boolean containsPoint(Point2f point) {
		return Utils.isInsidePolygon(point, getCorners());
	}

	@Override
	public Rect getBounds() {
		// Returns the axis-aligned box around the transformed corners, with each edge truncated by
		// an int cast. For corners (10.7, 5), (20, 5.9), (30.2, 15) and (20, 14), the result is
		// Rect(10, 5, 30, 15).
		Point2f[] corners = getCorners();
		if (corners == null || corners.length < 4) {
			return new Rect(0, 0, 1, 1);
		}
		float[] MinMax = new float[4];
		MinMax[0] = MinMax[1] = Float.POSITIVE_INFINITY;
		MinMax[2] = MinMax[3] = Float.NEGATIVE_INFINITY;
		for (Point2f corner : corners) {
			MinMax[0] = Math.min(corner.x, MinMax[0]);
			MinMax[1] = Math.min(corner.y, MinMax[1]);
			MinMax[2] = Math.max(corner.x, MinMax[2]);
			MinMax[3] = Math.max(corner.y, MinMax[3]);
		}
		return new Rect((int)MinMax[0], (int)MinMax[1], (int)MinMax[2], (int)MinMax[3]);
	}

	@Override
	public Snapshot getSnapshot() {
		return new ObjectLayerSnapshot(this);
	}

	@Override
	public LayerType getLayerType() {
		return LayerType.OBJECT;
	}

	@Override
	public int updateLayer() {
		// Each effect renders from the previous effect's target, starting from the object itself.
		// The previous target is marked free once the next one exists. The result is the texture
		// id of the last target, or 0 when there are no effects.
		FboTarget objectsTarget = null;
		for (EffectName effectName : effectNames) {
			EffectBase effect = effectManager.getEffect(effectName);
			EffectParams effectParam = effectParams.get(effectName);

			// parameters are only updated while they are not frozen
			if (!effectParam.isFrozen()) {
				if (effectParam.hasParam(EffectParamName.LAYER)) {
					effectParam.setParam(EffectParamName.LAYER, this);
				}
				// Frozen parameters skip both the LAYER assignment and disposeParams, but they are
				// still applied below.
				effect.disposeParams(effectParam);
			}
			effect.setEnabled(hidden);
			effect.applyParams(effectParam);

			FboTarget nextEffectTarget = effect.createEffectParams(objectsTarget == null ? gObject : objectsTarget);
			document.markFree(objectsTarget);
			objectsTarget = nextEffectTarget;
		}
		document.markFree(objectsTarget);
		return objectsTarget == null ? 0 : objectsTarget.getTextureId();
	}

	@Override
	public CompoundResource releaseResources() {
		// Adds the object's resource and both previews to whatever the base class releases, and
		// creates an empty bundle when the base class returns null.
		CompoundResource resource = super.releaseResources();
		if (resource == null) {
			resource = new CompoundResource();
		}
		resource.addResource(gObject.getResource());
		resource.addResource(effectPreview);
		resource.addResource(shapePreview);
		return resource;
	}

	public SmartCachedImageResource getEffectPreview() {
		return effectPreview;
	}

	public EditorController getWindow() {
		return window;
	}

	public BaseObject getGObject() {
		return gObject;
	}

	public EffectName getFirstEffect() {
		return effectNames.first();
	}

	public EffectParams getFirstEffectParams() {
		return effectParams.get(effectNames.first());
	}

	public SmartCachedImageResource getShapePreview() {
		return shapePreview;
	}

	public boolean isPreviewSaved() {
		return effectPreviewSaved.get() && shapePreviewSaved.get();
	}

	/**
	 * Renders the shape icon with the object temporarily centred and unrotated, then restores its
	 * position and line thickness and renders the effect preview. Any exception is logged and
	 * ends this, leaving the flags as they are.
	 */
	public void saveIcons() {
		try {
			EffectName firstEffect = effectNames.first();
			EffectBase effect = effectManager.getEffect(firstEffect);
			EffectParams params = effectParams.get(firstEffect);
			document.setTargetMode(TargetMode.LAYER_ICON);

			float lineThickness = params.getFloat(EffectParamName.LINE_THICKNESS);
			Position position = gObject.getPosition();
			// The position is copied before it is changed, so the finally block can restore it
			// even if rendering throws.
			Position saveSnap = new Position(position);
			try {
				// Example: with a layerIconSize of 100, the object is drawn at scale 70, centred
				// at (50, 50), with no rotation.
				position.s = DisplayConstants.layerIconSize * 0.7f;
				position.x = DisplayConstants.layerIconSize / 2.f;
				position.y = DisplayConstants.layerIconSize / 2.f;
				position.r = 0.0f;
				position.rx = position.ry = 0.0f;
				gObject.isSelectable();
				// Lines thinner than 10 are drawn at a thickness of 10 for the icon only; the
				// finally block puts the original value back.
				if (lineThickness < 10.0f) {
					params.setParam(EffectParamName.LINE_THICKNESS, 10.0f);
				}
				effect.setTargetMode(TargetMode.LAYER_ICON);
				effect.applyParams(params);

				FboTarget target = effect.createEffectParams(gObject);
				// saving shape preview
				Bitmap newPreview = target.toBitmap();
				window.postAction(ActionType.STORE,
						new Pair<>(StoreTarget.ICON, newPreview),
						new ShapePreviewSavedCallback(this));
				document.markFree(target);
			} finally {
				gObject.getPosition().set(saveSnap);
				gObject.isSelectable();
				params.setParam(EffectParamName.LINE_THICKNESS, lineThickness);
			}
			// saving effect preview
			Bitmap newEffectPreview = effect.renderPreview(params);
			window.postAction(ActionType.STORE,
					new Pair<>(StoreTarget.BACKGROUND, newEffectPreview),
					new EffectPreviewSavedCallback(this));
		} catch (Exception e) {
			Log.w("ObjectLayer", "saveIcons did not complete", e);
		}
	}

	public void invalidatePreviews() {
		// Both flags are cleared first, so isPreviewSaved is already false before the old images
		// are handed to the window and a ReleaseTask is queued on the GL thread.
		effectPreviewSaved.set(false);
		shapePreviewSaved.set(false);
		Log.d("ObjectLayer", "_shapePreviewSaved " + shapePreviewSaved.get());
		Log.d("ObjectLayer", "_effectPreviewSaved " + effectPreviewSaved.get());
		if (effectPreview != null || shapePreview != null) {
			CompoundResource bitmaps = new CompoundResource();
			bitmaps.addResource(effectPreview);
			bitmaps.addResource(shapePreview);
			window.releaseResource(bitmaps);
		}
		window.runOnGlThread(new ReleaseTask(this));
	}
}
