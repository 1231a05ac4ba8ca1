package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

/**
 * Drag handler for the distortion effect. Each accepted drag step is queued on the GL thread as a
 * SmudgeShiftTask. A pinch only notifies the tools panel.
 */
public class DistortionPainter extends OnNamedDotClickListener {
    private long startTime;
    private boolean moved, firstMove = true;

    public DistortionPainter(EditorController editor) {
        super(editor);
    }

    /**
     * dx, dy is the step delta and x, y its starting point, both in playground coordinates.
     */
    private void queueTransform(float dx, float dy, float x, float y) {
        SmudgeShiftTask task = new SmudgeShiftTask(this, dx, dy, x, y);
        editor.runOnGlThread(task);
    }

    @Override
    protected void onDragStart() {
        // Reset on every drag so each new drag gets the 100 ms hold-off and one FIRST_MOVE signal.
        firstMove = true;
        moved = false;
        startTime = System.currentTimeMillis();
        editor.onAction(ActionType.ROLL_UP, null, null);
    }

    /**
     * Always returns true, so the base class moves lastPoint forward even during the hold-off.
     * Motion in the first 100 ms is dropped, not added to the first delta.
     */
    @Override
    public boolean onDragMove() {
        // ignore movement during the first 100 ms of a drag
        if (!moved && System.currentTimeMillis() - startTime < 100)
            return true;
        moved = true;
        if (firstMove) {
            firstMove = false;
            editor.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.FIRST_MOVE));
        }
        queueTransform(currentPoint.x - lastPoint.x, currentPoint.y - lastPoint.y, lastPoint.x, lastPoint.y);
        editor.requestRender();
        return true;
    }

    @Override
    public void onPinch() {
        editor.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SignalMessage(MsgType.WAS_PINCH));
    }
}
