/*
 * Clears the owner's pending hide-tip task reference and then asks the owner to show its tap tip.
 */
package com.norvero.shapicalx.brush.panel;

class ClearTipRunnable implements Runnable {
    final BrushOptionsPresenter owner;
    ClearTipRunnable(BrushOptionsPresenter brushOptionsPresenter) {
        owner = brushOptionsPresenter;
    }

    @Override
    public void run() {
        owner.tipHideTask = null;
        owner.showTapTip();
    }
}
