/*
 * Turns touches on an image layer into moves, scaling and rotation, and turns short taps into
 * layer selection or a context menu. A single finger is a DRAG: the canvas-space delta between
 * moves is sent to the GL thread as a translate task. A second finger switches to ZOOM_ROTATE,
 * which derives scale from the change in pointer spacing and angle from the change in the line
 * between the pointers. On the first change of each touch, one position snapshot is taken; on
 * touch up it is pushed to history. Screen and canvas points convert through the renderer's offset
 * and fitScale, with y flipped.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.snapshots.RasterPositionSnapshot;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.utils.Utils;

public class LayerGestureHandler extends TouchHandlerBase {
	ImageLayer layer;
	private long downTime;
	private float dragThreshold = 50f;
	/**
	 * Pointer spacing at the previous zoom step; the new spacing divided by it gives the
	 * incremental scale.
	 */
	private float lastSpacing = 1;
	private boolean snapshotTaken;
	private RasterPositionSnapshot positionSnapshot;
	private int primaryPointerId = -1;
	private int secondaryPointerId = -1;

	// for rotation
	private Point2f prevPrimaryPoint = new Point2f();
	private Point2f prevSecondaryPoint = new Point2f();
	/**
	 * Twice the larger of the editor's layer width and height, set in setLayer.
	 */
	float maxSpan;

	private Gesture gesture = Gesture.NONE;

	public LayerGestureHandler(EditorController host) {
		super(host);
	}

	private Point2f currentPoint = new Point2f();
	private Point2f lastPoint = new Point2f();

	/**
	 * Since y is flipped, the converted canvas bottom edge gives the screen top and the canvas top
	 * edge gives the screen bottom.
	 */
	private void canvasToScreenRect(Rect rect) {
		Point2f pt1 = new Point2f(rect.left, rect.top);
		Point2f pt2 = new Point2f(rect.right, rect.bottom);
		canvasToScreenPoint(pt1);
		canvasToScreenPoint(pt2);
		rect.left = (int) pt1.x;
		rect.top = (int) pt2.y;
		rect.right = (int) pt2.x;
		rect.bottom = (int) pt1.y;
	}

	/**
	 * Subtracts the offset, divides by fitScale, then flips y against canvas height. Example:
	 * offset (100,50), fitScale 2, touch (300,250), height 400 gives (100,100), then y = 300.
	 */
	private void screenToCanvasPoint(MotionEvent event, Point2f point) {
		PlaygroundRenderer renderer = editor.getRenderer();
		Point2f offset = renderer.offset;
		float fitScale = renderer.fitScale;
		point.set(event.getX(), event.getY());
		point.sub(offset).div(fitScale);
		point.y = editor.getLayerManager().getCanvasHeight() - point.y;
	}

	/**
	 * Inverse of screenToCanvasPoint, so the steps run in reverse order: flip y first, then scale
	 * and add the offset.
	 */
	private void canvasToScreenPoint(Point2f point) {
		PlaygroundRenderer renderer = editor.getRenderer();
		Point2f offset = renderer.offset;
		float fitScale = renderer.fitScale;
		point.y = editor.getLayerManager().getCanvasHeight() - point.y;
		point.mult(fitScale).add(offset);
	}
	/**
	 * Captured before the first change, so history stores the layer's position from before the
	 * gesture.
	 */
	private void beginPositionSnapshot() {
		snapshotTaken = true;
		positionSnapshot = new RasterPositionSnapshot(layer);
	}

	public void setLayer(ImageLayer layer) {
		this.layer = layer;
		maxSpan = Math.max(editor.getLayerWidth(), editor.getLayerHeight()) * 2f;
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		gesture = Gesture.DRAG;
		screenToCanvasPoint(event, lastPoint);
		primaryPointerId = event.getPointerId(event.getActionIndex());
		downTime = System.currentTimeMillis();
		// Cleared on each touch down, so each gesture records at most one history entry.
		snapshotTaken = false;
		positionSnapshot = null;
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		switch (gesture) {
			case DRAG:
				if(!snapshotTaken)
					beginPositionSnapshot();
				screenToCanvasPoint(event, currentPoint);
				// lastPoint is advanced after each move, so each task carries only the step since
				// the previous event.
				float deltaX = currentPoint.x - lastPoint.x;
				float deltaY = currentPoint.y - lastPoint.y;
				editor.runOnGlThread(new TranslateTask2(this, deltaX, deltaY));
				editor.requestRender();
				lastPoint.set(currentPoint);
				break;

			case ZOOM_ROTATE:
				float newSpacing = Utils.spacing(event);
				float rotation = 0;
				Point2f pointT = new Point2f (event.getX(event.findPointerIndex(primaryPointerId)), event.getY(event.findPointerIndex(primaryPointerId)));
				Point2f pointT1 = new Point2f (event.getX(event.findPointerIndex(secondaryPointerId)), event.getY(event.findPointerIndex(secondaryPointerId)));
				rotation = Utils.angleBetweenLines(prevSecondaryPoint.x, prevSecondaryPoint.y, prevPrimaryPoint.x, prevPrimaryPoint.y, pointT1.x, pointT1.y, pointT.x, pointT.y);

				float scale = 1;
				boolean update = false;
				// A spacing of 10 px or less leaves scale at 1, so the ratio is never taken from a
				// near-zero distance. Example: 100 to 120 px gives a scale of 1.2.
				if (newSpacing > 10f) {
					scale = newSpacing / lastSpacing;
					lastSpacing = newSpacing;
					update = true;
				}

				// A large enough rotation alone triggers an update, even when scale stays 1.
				if (Math.abs(rotation) > 0.2f) {
					update = true;
				}
				if (update) {
					if(!snapshotTaken)
						beginPositionSnapshot();
					editor.runOnGlThread(new ZoomRotateTask(this, scale, rotation));
					editor.requestRender();
				}

				// Updated on every move, even without an update, so sub-threshold rotations are
				// measured again from the new pair and do not add up.
				prevPrimaryPoint = pointT;
				prevSecondaryPoint = pointT1;
				break;
				
			// Reached after a finger lifts. It re-anchors lastPoint, so the drag restarts from the
			// current position without a jump.
			case NONE:
				gesture = Gesture.DRAG;
				screenToCanvasPoint(event, lastPoint);
				primaryPointerId = event.getPointerId(event.getActionIndex());
				break;
		}
	}

	@Override
	public void onPointerDown(MotionEvent event) {
		// If either pointer cannot be read, the gesture drops to NONE rather than running
		// zoom-rotate on bad points.
		try {
			lastSpacing = Utils.spacing(event);
			secondaryPointerId = event.getPointerId(event.getActionIndex());
			prevPrimaryPoint = new Point2f(event.getX(event.findPointerIndex(primaryPointerId)), event.getY(event.findPointerIndex(primaryPointerId)));
			prevSecondaryPoint = new Point2f (event.getX(event.findPointerIndex(secondaryPointerId)), event.getY(event.findPointerIndex(secondaryPointerId)));
			gesture = Gesture.ZOOM_ROTATE;
		}
		catch(Exception ex) {
			gesture = Gesture.NONE;
		}
	}

	@Override
	public void onPointerUp(MotionEvent event) {
		// Lifting either finger ends zoom-rotate; the next move re-enters DRAG through the NONE
		// case.
		gesture = Gesture.NONE;
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		// A touch shorter than 200 ms counts as a tap. A tap on another layer makes it active and
		// notifies the UI; a tap on the active layer opens a context menu at its screen bounds.
		if (System.currentTimeMillis() - downTime < 200) {
			screenToCanvasPoint(event, lastPoint);
			int newActiveLayer = editor.getLayerManager().findLayerAt(lastPoint);
			int oldActiveLayer = editor.getLayerManager().getActiveLayer().getLayerPos();
			if (newActiveLayer != -1 && newActiveLayer != oldActiveLayer) {
				editor.onAction(ActionType.SET_ACTIVE_LAYER, newActiveLayer, null);
				editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
				editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
				editor.onAction(ActionType.MSG_TO_LAYER_LIST, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
				editor.onAction(ActionType.VIBRATE, null, null);
			}
			else if (newActiveLayer != -1) {
				Rect bounds = editor.getLayerManager().getActiveLayer().getBounds();
				canvasToScreenRect(bounds);
				editor.onAction(ActionType.SHOW_CONTEXT_MENU, oldActiveLayer, bounds);
			}
		}
		// Only touches that actually moved the layer record a history entry, including touches
		// that also counted as a tap.
		if(snapshotTaken) {
			editor.onAction(ActionType.ADD_ACTION, ActionName.RASTER_POSITION_CHANGED, positionSnapshot);
		}
		gesture = Gesture.NONE;
	}
}
