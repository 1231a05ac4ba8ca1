package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.DragStatus;

/**
 * Begins a stroke on the GL thread by setting the status to START and NEXT_POINT to the touch
 * point. The first move then supplies LAST_POINT.
 */
class DragStartTask implements Runnable {
    final BrushPainter painter;
    final float x;
    final float y;

    DragStartTask(BrushPainter painter, float x, float y) {
        this.painter = painter;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        painter.params.setParam(EffectParamName.DRAG_STATUS, DragStatus.START);
        painter.params.getPoint2f(EffectParamName.NEXT_POINT).set(x, y);
        painter.editor.getActiveEffectResource().onParamsReset(painter.params);
    }
}
