/*
 * Schedules and cancels the one-time smudge zoom tip, driven by the showSmudgeZoomTip preference.
 * pendingTip is non-null while a delayed show is queued on router, and it becomes null when the
 * runnable fires or is cancelled. A null pendingTip with the preference still true means the tip
 * may be on screen. onCreate queues the tip, setLoading re-queues or re-shows it, and a pinch or
 * onDestroy cancels it. showModel must run first, since the other methods read settings.
 */
package com.norvero.shapicalx.smudge.controller;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.features.tools.ToolsPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.DisplayConstants;

public class SmudgeZoomTipController
        extends ToolsPresenterImpl {

    private AppSettings settings;
    /**
     * Package-private so the runnables can clear it when they fire.
     */
    Runnable pendingTip;


    public SmudgeZoomTipController() {
        super();
    }


    final void showZoomTip() {
        router.onAction(ActionType.SHOW_TIP, "showSmudgeZoomTip",
                new ZoomTipConfigurator(this));
    }

    @Override
    public void showModel(EditorController host) {
        super.showModel(host);
        settings = host.getPreferences();
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        // A queued tip is pushed back by the full delay instead of firing during loading.
        if(null != pendingTip) {
            router.removeCallbacks(pendingTip);
            router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
        } else {
            // With nothing queued, any shown tip is removed and a fresh show is queued, so the tip
            // reappears after loading.
            if(settings.getBoolean("showSmudgeZoomTip")) {
                router.onAction(ActionType.REMOVE_TIP,
                        "showSmudgeZoomTip", null);
                pendingTip = new ShowZoomTipRunnable(this);
                router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case WAS_PINCH:
                if(settings.getBoolean("showSmudgeZoomTip")) {
                    // The first pinch turns the preference off, after which no method here shows
                    // or queues the tip again.
                    settings.setBoolean("showSmudgeZoomTip", false);
                    if(null != pendingTip) {
                        router.removeCallbacks(pendingTip);
                        pendingTip = null;
                    } else {
                        router.onAction(ActionType.REMOVE_TIP,
                                "showSmudgeZoomTip", null);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view.setUndoVisible(false);
        view.setRedoVisible(false);
        view.setExpandVisible(true);
        if(settings.getBoolean("showSmudgeZoomTip")) {
            pendingTip = new ShowZoomTipOnCreateRunnable(this);
            router.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a queued show, or removes a tip that may already be displayed.
        if(null != pendingTip) {
            router.removeCallbacks(pendingTip);
            pendingTip = null;
        } else {
            if(settings.getBoolean("showSmudgeZoomTip")) {
                router.onAction(ActionType.REMOVE_TIP,
                        "showSmudgeZoomTip", null);
            }
        }
    }
}
