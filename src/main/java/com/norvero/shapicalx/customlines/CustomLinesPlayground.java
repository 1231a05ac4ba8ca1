/*
 * Effect-panel controller for drawing custom line segments that the fill effect renders through a
 * wrapper object. onAction either handles a message directly (undo, redo, reset, draw rect) or
 * wraps it in a task queued with runOnGlThread, so those segment edits and triangle builds run on
 * the GL thread. Each add pushes three parallel undo stacks together: the start point, the
 * snapshot from before the add, and the segment. Undo pops all three, and undone segments move to
 * a redo stack. The bottom panel's undo and redo buttons are switched as these stacks empty and
 * fill.
 */
package com.norvero.shapicalx.customlines;

import android.graphics.RectF;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.customlines.messages.DrawRectChangedMessage;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.Segment;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.SegmentsSnapshot;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.panels.EffectPanelController;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.LinkedList;

public class CustomLinesPlayground extends EffectPanelController {
	private RectF drawRect = new RectF();

	// data members
	StrokeStyle strokeStyle = StrokeStyle.NORMAL;
	/**
	 * Start and end of the latest add. p2 is nulled when an add fails, and ReplaceLastPointTask
	 * checks it before taking a segment back.
	 */
	Segment lastSegment = new Segment(null, null);
	Segments segments;
	private LinkedList<Point2f> pointStack = new LinkedList<>();  // start points of added segments, for undo
	private LinkedList<SegmentsSnapshot> snapshotStack = new LinkedList<>();  // snapshots taken before each added segment, for undo
	private LinkedList<Segment> segmentStack = new LinkedList<>();  // added segments
	private LinkedList<Segment> redoSegments = new LinkedList<>();  // undone segments for redo
	/**
	 * Field initializers run after the superclass constructor, so activity is already set here.
	 */
	private int playgroundId = activity.getLayerManager().getBlurTextureId();

	// fill effect support
	private EffectParams fillParams = effects.getParams(EffectName.FILL);
	private EffectBase fillEffect = effects.getEffect(EffectName.FILL);

	/**
	 * State of the segments as they are now. The next add pushes it so that undo can return to it.
	 */
	private SegmentsSnapshot currentSnapshot;

	// wraps the segments for the fill effect
	private ShapeGObject segmentsHelper;

	public CustomLinesPlayground(EditorController activity, Bundle savedInstanceState) {
		super(activity, savedInstanceState);

		ShapeBase sel = activity.getSelectedShape();
		// An existing selection that is not a Shape is edited in place and keeps its stroke style.
		// Otherwise a fresh Segments is created and flagged as new.
		if (sel != null && !(sel instanceof Shape)) {
			segments = (Segments) sel;
			strokeStyle = segments.getStrokeStyle();
		}
		else {
			segments = new Segments();
			// mark the object as new
			segments.setIsNew(true);
			segments.setNodesPointStyle(PointStyle.DOT);
		}

		segmentsHelper = new ShapeGObject(segments);

		// setup switches the target mode back to LAYER.
		activity.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.PLAYGROUND, null);

		// similarity radius scaled to the screen size
		int screenWidth = host.getPlaygroundWidth();
		int screenHeight = host.getPlaygroundHeight();
		int commonSize = Math.min(screenWidth, screenHeight);
		float scale = commonSize / activity.getMaxScale();
		// Example: a 1080x1920 playground with a max scale of 2 gives commonSize 1080, scale 540
		// and r = 50/540, about 0.093.
		float r = 50 / scale;
		segments.setSimilarityRadius(r);
		// Baseline that the first add pushes as its undo entry.
		currentSnapshot = segments.getSnapshot();

		// line width
		float lw = DisplayConstants.customLinesWidth * host.getDensity();
		// Thickness in pixels: the customLinesWidth constant times the screen density.
		fillParams.setParam(EffectParamName.LINE_THICKNESS, lw);
	}

	/**
	 * Adds p1-p2 and returns the end point Segments stored, or null when it rejects the segment.
	 * On success it records undo data and then refreshes currentSnapshot, so the next add saves
	 * this new state.
	 */
	Point2f addSegment(Point2f p1, Point2f p2, StrokeStyle ss) {
		Segment sa = segments.addSegment(p1, p2);
		Point2f ret;
		if (sa != null) {
			lastSegment.p1 = sa.p1;
			lastSegment.p2 = sa.p2;
			ret = sa.p2;
			pointStack.push(p1);
			snapshotStack.push(currentSnapshot);
			segmentStack.push(sa);
			currentSnapshot = segments.getSnapshot();
		} else {
			// p1 is kept, so a following point replacement starts from the same place.
			lastSegment.p2 = null;
			ret = null;
		}
		return ret;
	}

	/**
	 * Restores the snapshot from before the latest add and returns that add's start point, or null
	 * when there is nothing to undo. With true, used for a user undo, the segment goes to the redo
	 * stack, the buttons are updated and the triangles are rebuilt. With false, used for a point
	 * replacement, the segment is dropped and the redo state is left alone.
	 */
	final Point2f undo(boolean regenerateTriangles) {
		Point2f ret = null;

		if (!snapshotStack.isEmpty()) {
			segments.setSnapshot(snapshotStack.pop());
			currentSnapshot = segments.getSnapshot();
			if (regenerateTriangles) {
				// Checked before the push, so redo is turned on only when the redo stack goes from
				// empty to non-empty.
				if (redoSegments.isEmpty()) {
					activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
							new SignalMessage(MsgType.ACTIVATE_REDO_BTN));
				}
				Segment sa = segmentStack.pop();
				redoSegments.push(sa);
				if (snapshotStack.isEmpty()) {
					activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
							new SignalMessage(MsgType.DEACTIVATE_UNDO_BTN));
				}
			} else {
				segmentStack.pop();
			}
			if (regenerateTriangles)
				segments.buildSegmentsTriangles(strokeStyle);
			// addSegment pushes all three stacks together, so this pop stays in step with the
			// snapshot pop.
			ret = pointStack.pop();
		}
		return ret;
	}

	/**
	 * Queues the build on the GL thread, then requests a frame to show it.
	 */
	private void rebuildTriangles() {
		activity.runOnGlThread(new BuildTrianglesTask(this));
		activity.requestRender();
	}

	/**
	 * Precondition: redoSegments is not empty, which onAction checks. The segment is re-added
	 * through addSegment, so it gets fresh undo entries. The method returns the segment's end
	 * point.
	 */
	private Point2f redo() {
		// Checked before the add: an empty undo stack means the undo button is off.
		if (snapshotStack.isEmpty()) {
			activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
					new SignalMessage(MsgType.ACTIVATE_UNDO_BTN));
		}
		Segment sa = redoSegments.pop();
		addSegment(sa.p1, sa.p2, strokeStyle);
		rebuildTriangles();
		if (redoSegments.isEmpty()) {
			activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
					new SignalMessage(MsgType.DEACTIVATE_REDO_BTN));
		}
		return sa.p2;
	}


	@Override
	public EffectName getEffectName() {
		return EffectName.FILL;
	}

	@Override
	public void onAction(ActionType type, Object data, Object callback) {
		// Data that is not a Message is ignored, and message types without a case do nothing.
		if (data instanceof Message) {
			Message msg = (Message) data;
			switch (msg.getType()) {
				case NEW_SEGMENT: {
					// runs on the GL thread
					activity.runOnGlThread(new AddSegmentTask(this, msg));
					break;
				}
				case BUILD_TRIANGLES: {
					rebuildTriangles();
					// Undo is turned on after a build only if there is something to undo.
					if (!snapshotStack.isEmpty()) {
						activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
								new SignalMessage(MsgType.ACTIVATE_UNDO_BTN));
					}
					break;
				}
				case REPLACE_LAST_POINT: {
					activity.runOnGlThread(new ReplaceLastPointTask(this, msg));
					break;
				}
				case UNDO: {
					Point2f p = undo(true);
					// The callback gets the undone segment's start point, or null when nothing was
					// undone.
					ObjectCallback cb = (ObjectCallback) callback;
					cb.accept(p);
					activity.requestRender();
					break;
				}
				case REDO: {
					if (!redoSegments.isEmpty()) {
						Point2f p = redo();
						ObjectCallback cb = (ObjectCallback) callback;
						cb.accept(p);
						activity.requestRender();
					}
					break;
				}
				case RESET_SEGMENTS: {
					segments.reset();
					// The next add's undo returns to the cleared state, even with nothing to undo now.
					currentSnapshot = segments.getSnapshot();
					if (!snapshotStack.isEmpty()) {
						snapshotStack.clear();
					}
					lastSegment.p1 = lastSegment.p2 = null;
					pointStack.clear();
					redoSegments.clear();
					segmentStack.clear();
					activity.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
							new SignalMessage(MsgType.DEACTIVATE_REDO_UNDO_BTNS));
					activity.requestRender();
					break;
				}
				case JOINTS_CHANGED: {
					activity.runOnGlThread(new JointsChangedTask(this, msg));
					activity.requestRender();
					break;
				}
				case STROKE_STYLE_CHANGED: {
					activity.runOnGlThread(new StrokeStyleChangedTask(this, msg));
					activity.requestRender();
					break;
				}
				case DRAW_RECT_CHANGED: {
					DrawRectChangedMessage drcm = (DrawRectChangedMessage) msg;
					// Rect changes meant for other panels are ignored.
					if (drcm.getPanelName() != PanelName.CP_CUSTOM_LINES) {
						return;
					}

					RectF r = drcm.getRect();
					Position position = segmentsHelper.getPosition();
					// convert the rect to position coordinates
					float unit = host.getDensity();
					// The rect is in pixels divided by density and measured from the top, while
					// the position is in pixels measured from the bottom. Example: density 2,
					// height 1000 px and a rect at left 10, top 20, 100x50 give x = 60*2 = 120, y
					// = (500-20-25)*2 = 910 and s = 100*2 = 200.
					float screenHeightCoords = host.getPlaygroundHeight() / unit;
					position.x = (r.left + r.width() / 2) * unit;
					position.y = (screenHeightCoords - r.top - r.height() / 2) * unit;
					position.s = Math.max(r.width(), r.height()) * unit;
					drawRect.set(r);
					activity.requestRender();
					break;
				}
			}
		}
	}

	@Override
	public EffectParams createEffectParams() {
		return fillParams;
	}

	@Override
	public int getDefaultSelection() {
		return playgroundId;
	}

	@Override
	public BaseObject getSelectedObject() {
		return segmentsHelper;
	}

	@Override
	public PlaygroundName getPlayground() {
		return PlaygroundName.CUSTOM_LINES;
	}

	/**
	 * Returns 0 until the segments have stroke vertices. After that it runs the fill effect on the
	 * wrapper, frees the target with host.markFree and returns the target's texture id.
	 */
	@Override
	public int getLayoutRes() {
		int fboId = 0;
		if (segments.getStrokeVertices() != null) {
			fillEffect.setEnabled(false);
			fillEffect.applyParams(fillParams);

			// the effect works on the wrapper object
			segmentsHelper.setShape(segments);
			FboTarget target = fillEffect.createEffectParams(segmentsHelper);
			host.markFree(target);
			fboId = target.getTextureId();
		}
		return fboId;
	}

	@Override
	public void setup() {
		activity.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.LAYER, null);
	}
}
