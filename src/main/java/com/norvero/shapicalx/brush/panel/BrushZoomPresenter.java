/*
 * Tools-panel presenter that adds undo, redo and expand buttons for the brush and eraser effects.
 * showModel picks which undo and redo path lists to read, based on the effect name. undo and redo
 * set MASK_ACTION, ask the active effect resource to reapply the params, then post UPDATE_PANEL to
 * the TOOLS panel; onMessage handles that message by fetching the params again and refreshing the
 * buttons. The "showBrushZoomTip" tip goes through hideTask: a non-null value is a pending delayed
 * show, and null means the tip is showing or was never scheduled. The first pinch turns the tip
 * off for good.
 */
package com.norvero.shapicalx.brush.panel;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.gesture.BrushPainter;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.features.tools.ToolsPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.List;

public class BrushZoomPresenter extends ToolsPresenterImpl {
    Runnable hideTask;
    private EffectParams params;
    private EffectParamName undoParam, redoParam;
    private AppSettings tips;

    @Override
    public void showModel(EditorController host) {
        super.showModel(host);
        params = host.getActiveEffectParams();
        tips = host.getPreferences();
        // The eraser uses its own undo and redo path lists; every other effect uses the brush
        // lists.
        undoParam = (params.getEffectName() == EffectName.ERASER
                ? EffectParamName.ERASER_UNDO_BRUSH_PATHS
                : EffectParamName.BRUSH_UNDO_BRUSH_PATHS);
        redoParam = (params.getEffectName() == EffectName.ERASER
                ? EffectParamName.ERASER_REDO_BRUSH_PATHS
                : EffectParamName.BRUSH_REDO_BRUSH_PATHS);
        // The cast works only when the touch handler is a BrushPainter; for any other handler the
        // exception is swallowed, so the undo button is updated only by updateButtons.
        try {
            ((BrushPainter) router.getTouchHandler()).setCallback(new BrushZoomListener(this));
        } catch (Exception e) {
        }
    }

    public void undo() {
        // MASK_ACTION tells the effect which operation to perform when onParamsReset applies the
        // params.
        params.setParam(EffectParamName.MASK_ACTION, MaskAction.UNDO);
        router.getActiveEffectResource().onParamsReset(params);
        // The TOOLS panel receives this message, and this presenter handles it in onMessage to
        // refresh the buttons.
        router.postAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SignalMessage(MsgType.UPDATE_PANEL));
    }

    @Override
    public void onUndo() {
        router.runOnGlThread(new ShowTipRunnable(this));
        router.requestRender();
    }

    public void redo() {
        params.setParam(EffectParamName.MASK_ACTION, MaskAction.REDO);
        router.getActiveEffectResource().onParamsReset(params);
        router.postAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SignalMessage(MsgType.UPDATE_PANEL));
    }

    @Override
    public void onRedo() {
        router.runOnGlThread(new HideTipRunnable(this));
        router.requestRender();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view.setUndoVisible(true);
        view.setRedoVisible(true);
        view.setExpandVisible(true);
        updateButtons();
        // The tip is scheduled only while its preference is still set, after scaledSlideDuration +
        // 100.
        if (tips.getBoolean("showBrushZoomTip")) {
            hideTask = new ZoomTipDelayTask(this);
            router.postDelayed(hideTask, DisplayConstants.scaledSlideDuration + 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending delayed show is cancelled; if none is pending but the preference is set, the
        // tip may be showing and is removed.
        if (hideTask != null) {
            router.removeCallbacks(hideTask);
            hideTask = null;
        } else if (tips.getBoolean("showBrushZoomTip")) {
            router.onAction(ActionType.REMOVE_TIP, "showBrushZoomTip", null);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // A pending show is restarted so its delay counts from this call; otherwise a showing tip
        // is removed and ZoomTipRestoreTask brings it back after the delay.
        if (hideTask != null) {
            router.removeCallbacks(hideTask);
            router.postDelayed(hideTask, DisplayConstants.scaledSlideDuration + 100);
        } else if (tips.getBoolean("showBrushZoomTip")) {
            router.onAction(ActionType.REMOVE_TIP, "showBrushZoomTip", null);
            hideTask = new ZoomTipRestoreTask(this);
            router.postDelayed(hideTask, DisplayConstants.scaledSlideDuration + 100);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case WAS_PINCH:
                // Clearing the preference first means the tip is never scheduled again after the
                // first pinch.
                if (tips.getBoolean("showBrushZoomTip")) {
                    tips.setBoolean("showBrushZoomTip", false);
                    if (hideTask != null) {
                        router.removeCallbacks(hideTask);
                        hideTask = null;
                    } else {
                        router.onAction(ActionType.REMOVE_TIP, "showBrushZoomTip", null);
                    }
                }
                return true;
            case UPDATE_PANEL:
                // The params are fetched again because the active effect params may have changed
                // since showModel.
                params = router.getActiveEffectParams();
                updateButtons();
                return true;
        }
        return false;
    }

    /**
     * Package-private so ZoomTipDelayTask and ZoomTipRestoreTask can show the tip.
     */
    final void showZoomTip() {
        router.onAction(ActionType.SHOW_TIP, "showBrushZoomTip", new ZoomTipConfigurator(this));
    }

    private void updateButtons() {
        List<Object> mUndoBrushPaths = params.getList(undoParam);
        List<Object> mRedoBrushPaths = params.getList(redoParam);
        // A null or empty path list disables its button.
        view.setUndoEnabled(mUndoBrushPaths != null && !mUndoBrushPaths.isEmpty());
        view.setRedoEnabled(mRedoBrushPaths != null && !mRedoBrushPaths.isEmpty());
    }
}
