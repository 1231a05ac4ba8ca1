package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

/**
 * Closes a stroke on the GL thread. For a tap, it first sends a MOVE whose last and next points
 * are both the tap location, so a single dab is drawn. Then it sends END. The resource is notified
 * after each status change, so it sees both states in order. Last, it posts a tools panel refresh
 * back through the editor.
 */
class DragFinishTask implements Runnable {
    final BrushPainter painter;
    final boolean wasTap;
    final float x, y;

    DragFinishTask(BrushPainter painter, boolean wasTap, float x, float y) {
        this.painter = painter;
        this.wasTap = wasTap;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (wasTap) {
            painter.params.setParam(EffectParamName.DRAG_STATUS, DragStatus.MOVE);
            Point2f lastPoint = painter.params.getPoint2f(EffectParamName.LAST_POINT);
            Point2f nextPoint = painter.params.getPoint2f(EffectParamName.NEXT_POINT);
            lastPoint.set(x, y);
            nextPoint.set(x, y);
            painter.editor.getActiveEffectResource().onParamsReset(painter.params);
        }
        painter.params.setParam(EffectParamName.DRAG_STATUS, DragStatus.END);
        painter.editor.getActiveEffectResource().onParamsReset(painter.params);
        painter.editor.postAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SignalMessage(MsgType.UPDATE_PANEL));
    }

}
