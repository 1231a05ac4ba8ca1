/*
 * Runs eraser undo and redo for a mask brush from path lists in the active effect params, and
 * shows a one-time pinch-to-zoom tip controlled by the showMaskZoomTip preference. onCreate
 * schedules the tip after the slide duration plus 100 ms. pendingTip holds any scheduled runnable,
 * so setLoading, a pinch or onDestroy can reschedule or cancel it. The first WAS_PINCH turns the
 * preference off for good. showModel must run before onCreate because it supplies effectParams and
 * tipStore.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.gesture.BrushPainter;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.features.tools.ToolsPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.List;

public class MaskZoomTipPresenter extends ToolsPresenterImpl {

    private AppSettings tipStore;

    /**
     * Delayed runnable not yet run, or null; TipRunnable clears it before showing the tip, which
     * tells later calls whether a tip is pending or already shown.
     */
    Runnable pendingTip;

    EffectParams effectParams;

    final void showTip() {
        router.onAction(ActionType.SHOW_TIP, "showMaskZoomTip", new ZoomTipConfigurator(this));
    }

    @Override
    public void onUndo() {
        List<Object> list = effectParams.getList(EffectParamName.ERASER_UNDO_BRUSH_PATHS);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Sizes are read before the GL-thread step runs, so one remaining path means undo is empty
        // after this step, while redo will then hold at least one entry.
        if (list.size() == 1) {
            view.setUndoEnabled(false);
        }
        view.setRedoEnabled(true);
        router.runOnGlThread(new UndoRunnable(this));
        router.requestRender();
    }

    @Override
    public void onRedo() {
        List<Object> list = effectParams.getList(EffectParamName.ERASER_REDO_BRUSH_PATHS);
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            view.setRedoEnabled(false);
        }
        view.setUndoEnabled(true);
        router.runOnGlThread(new RedoRunnable(this));
        router.requestRender();
    }

    @Override
    public void showModel(EditorController model) {
        super.showModel(model);
        this.effectParams = model.getActiveEffectParams();
        this.tipStore = model.getPreferences();
        // If the touch handler is not a BrushPainter, the cast throws and the callback stays
        // unset.
        try {
            ((BrushPainter)router.getTouchHandler()).setCallback(new ToggleEnabledCallback(this));
        } catch (Exception e) {}
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // While a tip is pending, each loading change restarts its full delay instead of showing
        // it.
        if (pendingTip != null) {
            router.removeCallbacks(pendingTip);
            router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
            return;
        }

        // Otherwise, if the tip is still wanted, any shown tip is removed and a
        // ClearPendingRunnable is scheduled in pendingTip.
        if (!tipStore.getBoolean("showMaskZoomTip")) return;
        router.onAction(ActionType.REMOVE_TIP, "showMaskZoomTip", null);
        pendingTip = new ClearPendingRunnable(this);
        router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case WAS_PINCH:
                // A pinch switches the tip off permanently: a pending tip is cancelled before it
                // shows, otherwise the visible one is removed.
                if (!tipStore.getBoolean("showMaskZoomTip")) return true;
                tipStore.setBoolean("showMaskZoomTip", false);
                if (pendingTip != null) {
                    router.removeCallbacks(pendingTip);
                    pendingTip = null;
                    return true;
                }
                router.onAction(ActionType.REMOVE_TIP, "showMaskZoomTip", null);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view.setUndoVisible(true);
        view.setRedoVisible(true);
        view.setExpandVisible(true);
        List<Object> undoList = effectParams.getList(EffectParamName.ERASER_UNDO_BRUSH_PATHS);
        List<Object> redoList = effectParams.getList(EffectParamName.ERASER_REDO_BRUSH_PATHS);
        view.setUndoEnabled(!(undoList == null || undoList.isEmpty()));
        view.setRedoEnabled(!(redoList == null || redoList.isEmpty()));
        if (tipStore.getBoolean("showMaskZoomTip")) {
            pendingTip = new TipRunnable(this);
            router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a tip not yet shown, or removes a shown one while the preference is still on.
        if (pendingTip != null) {
            router.removeCallbacks(pendingTip);
            pendingTip = null;
        } else if (tipStore.getBoolean("showMaskZoomTip")) {
            router.onAction(ActionType.REMOVE_TIP, "showMaskZoomTip", null);
        }
    }

}
