/*
 * Turns touch events into edits of one object: one finger drags it, two fingers scale and rotate
 * it, and a quick tap selects a layer or opens its context menu. The gesture goes to DRAG on touch
 * down, to ZOOM_ROTATE when a second pointer lands, and to NONE on pointer up or touch up.
 * Position changes are queued on the GL thread as MoveRunnable and ScaleRotateRunnable, which read
 * gObject, tapDisabled and the scale limits from this handler. The position from before the first
 * change is kept and passed to history on touch up.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.snapshots.PositionSnapshot;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.utils.Utils;

public class ObjectTouchHandler extends TouchHandlerBase {
	// if up and down events have a time interval less then MAX_TAP time - then it is a tap
	// and we should pay attention to it
	private static final int MAX_TAP_TIME = 200;
	// ID of the pointer going to be used
	private int pointerId = -1;
	private int secondPointerId = -1;
	/**
	 * These hold raw screen coordinates of the two fingers at the last event, while downPoint and
	 * movePoint hold canvas coordinates.
	 */
	private Point2f firstPoint = new Point2f();
	private Point2f secondPoint = new Point2f();
	private Point2f downPoint = new Point2f();
	private Point2f movePoint = new Point2f();
	// time when pointer is down
	private long pressTime;
	// zoom and rotate parameters
	private float lastSpacing = 1.0f;
	// object we apply this handler on
	BaseObject gObject;
	float maxScale;
	float minScale;
	private boolean moved = false;
	private Gesture gesture = Gesture.NONE;
	/**
	 * Holds the position from before the gesture's first change; it is taken once, when moved is
	 * first set.
	 */
	private PositionSnapshot startSnapshot;
	// if this is true, then tap will not be checked
	boolean tapDisabled = false;

	public ObjectTouchHandler(EditorController handler) {
		super(handler);
	}

	/**
	 * Because y is flipped, the canvas bottom edge ends up lower on screen, so top comes from the
	 * converted right-bottom point. With canvas height 1000, scale 1 and no offset, Rect(10, 100,
	 * 50, 300) becomes Rect(10, 700, 50, 900).
	 */
	private void toScreenRect(Rect rect) {
		Point2f leftTop = new Point2f(rect.left, rect.top);
		Point2f rightBottom = new Point2f(rect.right, rect.bottom);
		toScreenPoint(leftTop);
		toScreenPoint(rightBottom);
		rect.left = (int)leftTop.x;
		rect.top = (int)rightBottom.y;
		rect.right = (int)rightBottom.x;
		rect.bottom = (int)leftTop.y;
	}

	// desc: turns point in screen coordinates to point in canvas coordinates
	private void toCanvasPoint(MotionEvent event, Point2f outPt) {
		PlaygroundRenderer renderer = editor.getRenderer();
		Point2f offset = renderer.offset;
		float scale = renderer.fitScale;
		// Example: with offset (20, 40), fitScale 2 and canvas height 1000, a touch at (220, 240)
		// becomes (100, 100), and then (100, 900) after the flip.
		outPt.set(event.getX(), event.getY());
		outPt.sub(offset).div(scale);
		// flip coords
		outPt.y = editor.getLayerManager().getCanvasHeight() - outPt.y;
	}

	private void toScreenPoint(Point2f inOutPt) {
		PlaygroundRenderer renderer = editor.getRenderer();
		Point2f offset = renderer.offset;
		float scale = renderer.fitScale;
		// Undoes toCanvasPoint in reverse order: flip first, then scale and add the offset.
		inOutPt.y = editor.getLayerManager().getCanvasHeight() - inOutPt.y;
		inOutPt.mult(scale).add(offset);
	}

	private void saveSnapshot() {
		moved = true;
		startSnapshot = gObject.getPosition().getSnapshot();
	}

	public void setGObject(BaseObject gObject) {
		this.gObject = gObject;
		float imScale = editor.getImageScale();
		// Example: a 1000 by 800 layer at image scale 0.5 gives maxScale 2 × 500 = 1000.
		maxScale = 2 * Math.max(editor.getLayerWidth() * imScale, editor.getLayerHeight() * imScale);
		minScale = 50;
	}

	public void setTapDisabled(boolean tapDisabled) {
		this.tapDisabled = tapDisabled;
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		gesture = Gesture.DRAG;
		toCanvasPoint(event, downPoint);
		pressTime = System.currentTimeMillis();
		pointerId = event.getPointerId(event.getActionIndex());
		toCanvasPoint(event, downPoint);
		// Each gesture starts with no snapshot; pressTime lets touch up recognise a tap.
		moved = false;
		startSnapshot = null;
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		switch (gesture) {
			case NONE:
				gesture = Gesture.DRAG;
				// a move without a tracked gesture starts a new drag from here
				toCanvasPoint(event, downPoint);
				pointerId = event.getPointerId(event.getActionIndex());
				break;
			case DRAG:
				if (!moved) {
					saveSnapshot();
				}
				toCanvasPoint(event, movePoint);
				// The step is measured from the previous move point, because downPoint moves
				// forward after each step. A move from (100, 100) to (104, 97) queues dx 4 and dy
				// -3.
				float dx = movePoint.x - downPoint.x;
				float dy = movePoint.y - downPoint.y;
				editor.runOnGlThread(new MoveRunnable(this, dy, dx));
				editor.requestRender();
				downPoint.set(movePoint);
				break;
			case ZOOM_ROTATE:
				// make sure accuracy of distance between our 2 fingers on the screen.
				boolean zoomed = false;
				boolean rotated = false;
				float newSpacing = Utils.spacing(event);
				Point2f nFirst = new Point2f(event.getX(event.findPointerIndex(pointerId)),
						event.getY(event.findPointerIndex(pointerId)));
				Point2f nSecond = new Point2f(event.getX(event.findPointerIndex(secondPointerId)),
						event.getY(event.findPointerIndex(secondPointerId)));
				// main angle
				float rotationAngle = Utils.angleBetweenLines(secondPoint.x, secondPoint.y, firstPoint.x, firstPoint.y,
						nSecond.x, nSecond.y, nFirst.x, nFirst.y);
				float scale = 1;

				if (!moved) {
					saveSnapshot();
				}

				if (newSpacing > 10f) {
					scale = newSpacing / lastSpacing;
					lastSpacing = newSpacing;
					zoomed = true;
				}

				if ((rotationAngle > 0.2f) || (rotationAngle < -0.2f)) {
					rotated = true;
				}

				if (rotated || zoomed) {
					editor.runOnGlThread(new ScaleRotateRunnable(this, scale, rotationAngle));
					editor.requestRender();
				}

				firstPoint = nFirst;
				secondPoint = nSecond;
		}
	}

	@Override
	public void onPointerDown(MotionEvent event) {
		try {
			// Any exception while reading the two pointers, such as a pointer index that is not
			// found, drops the gesture back to NONE.
			lastSpacing = Utils.spacing(event);
			// store coords of 2 fingers that are zooming and rotating
			secondPointerId = event.getPointerId(event.getActionIndex());
			firstPoint = new Point2f(event.getX(event.findPointerIndex(pointerId)),
					event.getY(event.findPointerIndex(pointerId)));
			secondPoint = new Point2f(event.getX(event.findPointerIndex(secondPointerId)),
					event.getY(event.findPointerIndex(secondPointerId)));
			gesture = Gesture.ZOOM_ROTATE;
		} catch (Exception e) {
			gesture = Gesture.NONE;
		}
	}

	@Override
	public void onPointerUp(MotionEvent event) {
		// With NONE, the next move restarts a drag from that move's position instead of using an
		// old downPoint.
		gesture = Gesture.NONE;
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		// A tap lasts less than MAX_TAP_TIME milliseconds. A tap on another layer makes it active
		// and notifies the UI; a tap on the active layer opens its context menu at its screen
		// bounds. An index of -1 means no layer was hit.
		if (System.currentTimeMillis() - pressTime < MAX_TAP_TIME && !tapDisabled) {
			toCanvasPoint(event, downPoint);
			int foundIdx = editor.getLayerManager().findLayerAt(downPoint);
			int activeIndex = editor.getLayerManager().getActiveLayer().getLayerPos();
			if (foundIdx != -1 && foundIdx != activeIndex) {
				editor.onAction(ActionType.SET_ACTIVE_LAYER, foundIdx, null);
				editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
				editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
				editor.onAction(ActionType.MSG_TO_LAYER_LIST, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
				editor.onAction(ActionType.VIBRATE, null, null);
			} else if (foundIdx != -1) {
				Rect rect = editor.getLayerManager().getActiveLayer().getBounds();
				toScreenRect(rect);
				editor.onAction(ActionType.SHOW_CONTEXT_MENU, activeIndex, rect);
			}
		}

		if (moved && !tapDisabled) {
			editor.onAction(ActionType.ADD_ACTION, ActionName.OBJECT_POSITION_CHANGED, startSnapshot);
		}

		if (gObject.isSelectable()) {
			editor.requestRender();
		}
		gesture = Gesture.NONE;
	}
}
