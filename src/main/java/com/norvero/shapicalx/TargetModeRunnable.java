/*
 * Applies one target mode to the effects and to the canvas manager in a single run.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.TargetMode;

class TargetModeRunnable implements Runnable {

    final EditorController presenter;
    final TargetMode mode;

    TargetModeRunnable(EditorController presenter, TargetMode mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The skipped effect is whichever EffectName constant is declared last, so reordering that
        // enum changes which effect keeps its previous mode.
        EffectName[] effectNames = EffectName.values();
        // every effect except the last one
        for (int i = 0; i < effectNames.length - 1; i++) {
            presenter.effectsManager.getEffect(effectNames[i]).setTargetMode(mode);
        }
        presenter.canvasManager.setTargetMode(mode);
    }
}
