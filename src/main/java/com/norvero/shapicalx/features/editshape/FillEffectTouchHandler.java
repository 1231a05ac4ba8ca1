/*
 * Handles touches in the edit-effect playground. A short tap inside the bounds flips the fill
 * between solid and stroke, if enabled. A two-finger pinch inside the bounds scales the line
 * thickness while in stroke mode. Both write into the EffectParams given to setParams, request a
 * render, and signal the CONTROLS panel with WAS_TAP or WAS_PINCH. Whether a gesture counts is
 * decided by where the first finger lands. Zoom starts when a second pointer goes down and ends
 * when any pointer lifts or a new touch begins.
 */
package com.norvero.shapicalx.features.editshape;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.gesture.FillToolCache;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.Utils;

public class FillEffectTouchHandler extends FillToolCache {
    /**
     * Position and time of the first finger, used for the inside-bounds test and the tap timing.
     */
    private Point2f downPoint = new Point2f();
    private long downTime;
    /**
     * Finger spacing at the last applied pinch step; the ratio of the new spacing to this one
     * scales the thickness.
     */
    private float pinchSpacing = 1.0f;
    private TouchHandlerBase.Gesture gesture = TouchHandlerBase.Gesture.NONE;
    private FillMode fillMode;
    private RectF bounds = new RectF();
    /**
     * Fixed at touch down from the first finger alone, and it gates both pinch and tap.
     */
    private boolean touchInside = false;
    private boolean tapToToggle;

    public FillEffectTouchHandler(EditorController renderer, boolean tapToToggle) {
        super(renderer);
        this.tapToToggle = tapToToggle;
    }

    public void setBounds(RectF bounds) {
        // Copies the rect's values, so later changes to the caller's RectF do not move the hit
        // area.
        this.bounds.set(bounds);
    }

    @Override
    public void setParams(EffectParams params) {
        super.setParams(params);
        // The fill mode is cached from the params, so setParams must be called before touches are
        // handled and again whenever the params object changes.
        this.fillMode = (FillMode) this.params.getParam(EffectParamName.FILL_MODE);
    }

    @Override
    public void onTouchDown(MotionEvent e) {
        this.gesture = TouchHandlerBase.Gesture.NONE;
        this.downPoint.set(e.getX(), e.getY());
        this.downTime = System.currentTimeMillis();
        this.touchInside = this.bounds.contains(this.downPoint.x, this.downPoint.y);
    }

    @Override
    public void onTouchMove(MotionEvent e) {
        // Pinching scales the stroke width while in stroke mode
        if (this.touchInside && this.gesture == TouchHandlerBase.Gesture.ZOOM && this.fillMode == FillMode.STROKE) {
            // If spacing throws, f stays 0 and the size check below skips the step.
            float f = 0.0f;
            try {
                f = Utils.spacing(e);
            } catch (Exception e2) {
            }
            // Spacings of 10 or less are ignored. Otherwise pinchSpacing 100 and f 150 turn
            // thickness 20 into 30, clamped to 5..180, and f becomes the new reference for the
            // next move.
            if (f > 10.0f) {
                this.params.setParam(EffectParamName.LINE_THICKNESS, Float.valueOf(Utils.clamp((f / this.pinchSpacing) *
                        this.params.getFloat(EffectParamName.LINE_THICKNESS), 5.0f, 180.0f)));
                this.editor.requestRender();
                this.pinchSpacing = f;
                this.editor.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new SignalMessage(MsgType.WAS_PINCH));
            }
        }
    }

    @Override
    public void onPointerDown(MotionEvent e) {
        // A pinch can start only if the first finger landed inside the bounds, and a failed
        // spacing read cancels it.
        if (this.touchInside) {
            try {
                this.pinchSpacing = Utils.spacing(e);
                this.gesture = TouchHandlerBase.Gesture.ZOOM;
            } catch (Exception e2) {
                this.gesture = TouchHandlerBase.Gesture.NONE;
            }
        }
    }

    @Override
    public void onPointerUp(MotionEvent e) {
        // Lifting any pointer ends the zoom, so the remaining finger cannot keep scaling.
        this.gesture = TouchHandlerBase.Gesture.NONE;
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        // A short tap inside the bounds toggles between solid and stroke fill
        if (System.currentTimeMillis() - this.downTime < 200) {
            if (this.gesture == TouchHandlerBase.Gesture.NONE && this.tapToToggle && this.touchInside) {
                // STROKE becomes SOLID and SOLID becomes STROKE; any other mode also becomes
                // SOLID.
                this.fillMode = this.fillMode == FillMode.SOLID ? FillMode.STROKE : FillMode.SOLID;
                this.params.setParam(EffectParamName.FILL_MODE, this.fillMode);
                this.editor.requestRender();
                this.editor.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new SignalMessage(MsgType.WAS_TAP));
            }
        }
    }
}
