/*
 * Selects a layer by touch. On touch down, the handler hit-tests the point and keeps the index of
 * the layer found there. If a layer was found, each later move makes that layer active and
 * notifies the bottom panel, the options panel and the layer list. A touch that ends within 200 ms
 * selects again, from the point where the finger lifted.
 */
package com.norvero.shapicalx.layers;

import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class LayerTapHandler extends TouchHandlerBase {

	private int activeLayerIndex;
	private long downTime;
	private Point2f touchPoint = new Point2f();

	public LayerTapHandler(EditorController host) {
		super(host);
	}

	/**
	 * Subtracts the renderer offset, divides by fitScale, and flips y against canvas height, so y
	 * grows upward as on the canvas.
	 */
	private void screenToCanvasPoint(MotionEvent event, Point2f point) {
		PlaygroundRenderer renderer = editor.getRenderer();
		Point2f offset = renderer.offset;
		float fitScale = renderer.fitScale;
		point.set(event.getX(), event.getY());
		point.sub(offset).div(fitScale);
		point.y = editor.getLayerManager().getCanvasHeight() - point.y;
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		downTime = System.currentTimeMillis();
		screenToCanvasPoint(event, touchPoint);
		// -1 means no layer is under the finger, and later moves then do nothing.
		activeLayerIndex = editor.getLayerManager().findLayerAt(touchPoint);
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		// Runs on every move event, so the same actions repeat as long as the finger keeps moving.
		if (activeLayerIndex != -1) {
			editor.onAction(ActionType.SET_ACTIVE_LAYER, activeLayerIndex, null);
			editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
			editor.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED));
			editor.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED));
			editor.onAction(ActionType.MSG_TO_LAYER_LIST, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
		}
	}

	@Override
	public void onPointerDown(MotionEvent event) {
	}

	@Override
	public void onPointerUp(MotionEvent event) {}

	@Override
	public void onTouchUp(MotionEvent event) {
		// Measured from touch down, and tested again at the lift point, so a short tap that moves
		// onto another layer selects that layer.
		if (System.currentTimeMillis() - downTime < 200) {
			screenToCanvasPoint(event, touchPoint);
			int newActiveLayer = editor.getLayerManager().findLayerAt(touchPoint);
			if (newActiveLayer != -1) {
				editor.onAction(ActionType.SET_ACTIVE_LAYER, newActiveLayer, null);
				editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
				editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
				editor.onAction(ActionType.MSG_TO_LAYER_LIST, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
			}
		}
	}
}
