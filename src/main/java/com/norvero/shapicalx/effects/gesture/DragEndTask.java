package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.DragStatus;

/**
 * Marks the current stroke as ended in the painter's params and pushes them to the active effect
 * resource on the GL thread.
 */
class DragEndTask implements Runnable {
    final BrushPainter painter;

    DragEndTask(BrushPainter painter) {
        this.painter = painter;
    }

    @Override
    public void run() {
        painter.params.setParam(EffectParamName.DRAG_STATUS, DragStatus.END);
        painter.editor.getActiveEffectResource().onParamsReset(painter.params);
    }
}
