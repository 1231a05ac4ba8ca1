/*
 * Presenter for the brush options panel: it holds the active effect's params and keeps the brush
 * mode, radius and intensity in sync between those params, its view and the host's other panels.
 * showModel must run before anything else, since it caches the host, preferences, active params
 * and the current mode, and every other method uses them. attachView must run before onCreate,
 * which pushes the params into the view through applyParams. The brushMode field mirrors the
 * BRUSH_MODE param and records which mode button is currently enabled. The "showTapToChangeTip"
 * tip appears while COLOR mode is active, and setLoading postpones it around loading.
 */
package com.norvero.shapicalx.brush.panel;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.Color;
import android.os.Bundle;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.effects.BrushEffect.BrushMode;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.f.colorpanel.BrushScreenPresenter;
import com.norvero.shapicalx.f.colorpanel.BrushScreenView;
import com.norvero.shapicalx.f.brushop.BrushScreenOpChangeMessage;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewColorMessage;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewSizeMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.brushScreen.enums.BrushScreenOP;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.DisplayConstants;

public class BrushOptionsPresenter implements BrushScreenPresenter {
    EditorController host;
    private BillingManager panels;
    private AppSettings tips;
    private EffectParams params;
    private BrushMode brushMode;
    BrushScreenView view;
    Runnable tipHideTask;

    @Override
    public void setBrushSize(float radius) {
        // The preview in the CONTROLS panel is updated first, then the radius is stored in the
        // shared params.
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new ChangeBrushPreviewSizeMessage(radius));
        params.setParam(EffectParamName.BRUSH_RADIUS, radius);
    }

    @Override
    public void setIntensity(float opacity) {
        float prevOpacity = params.getFloat(EffectParamName.INTENSITY);
        params.setParam(EffectParamName.INTENSITY, opacity);
        // The contour colour is sent only when opacity crosses zero, for example 0.5 to 0 (green)
        // or 0 to 0.3 (white); 0.3 to 0.7 and 0 to 0 send nothing.
        if ((prevOpacity > 0f && opacity == 0f) || (prevOpacity == 0f && opacity > 0f))
            host.onAction(ActionType.SET_BRUSH_CONTOUR_COLOR, (opacity == 0f
                    ? BrushEffect.GREEN_STROKE : BrushEffect.WHITE_STROKE).toColor(), null);
    }

    @Override
    public void setBrushMode(BrushMode mode) {
        // Tapping COLOR while already in COLOR does not change the mode: it turns the tip
        // preference off for good, switches the bottom panel to the COLOR op and replaces the
        // options panel with the brush colour panel.
        if (brushMode == BrushMode.COLOR && mode == BrushMode.COLOR) {
            tips.setBoolean("showTapToChangeTip", false);
            host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new BrushScreenOpChangeMessage(BrushScreenOP.COLOR));
            host.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_BRUSH_COLOR);
            return;
        }
        changeBrushMode(mode);
    }

    private void changeBrushMode(BrushMode mode) {
        // Choosing the current mode again is a no-op, so the preview and the view are left
        // untouched.
        if (mode == brushMode) return;
        // White is the default and is also the preview colour for LIGHTEN, so that case only hides
        // the tip.
        int brushColor = Color.WHITE;
        switch (mode) {
            case LIGHTEN:
                hideTip();
                break;
            case DARKEN:
                brushColor = Color.BLACK;
                hideTip();
                break;
            case COLOR:
                // COLOR previews the stored HSL brush colour and shows the tip only while its
                // preference is still set.
                brushColor = params.getHSL(EffectParamName.BRUSH_COLOR).toColor();
                if (tips.getBoolean("showTapToChangeTip"))
                    showTapTip();
                break;
        }

        // update preview
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new ChangeBrushPreviewColorMessage(brushColor));

        params.setParam(EffectParamName.BRUSH_MODE, mode);

        // The old mode's button is disabled before the new one is enabled; if the old mode was
        // COLOR, the title goes back to the stored brush colour.
        view.setBrushModeEnabled(brushMode, false);
        if (brushMode == BrushMode.COLOR) view.setTitle(params.getHSL(EffectParamName.BRUSH_COLOR).toColor());
        view.setBrushModeEnabled(mode, true);
        if (mode == BrushMode.COLOR) view.setTitle(brushColor);

        // The field is assigned last because the steps above need the previous mode.
        brushMode = mode;
    }

    private void applyParams() {
        float opacity = params.getFloat(EffectParamName.INTENSITY);
        float radius = params.getFloat(EffectParamName.BRUSH_RADIUS);
        view.setOpacity(opacity);
        view.setSize(radius);
        view.setBrushModeEnabled(brushMode, true);
        view.setTitle(params.getHSL(EffectParamName.BRUSH_COLOR).toColor());
        // The contour radius is the brush radius scaled by EraserParams.xLargeBrushPx and floored
        // at 1, so a radius of 0 still gives a contour of 1.
        float contourRadius = Math.max(radius * EraserParams.xLargeBrushPx, 1f);
        host.onAction(ActionType.SET_BRUSH_CONTOUR_RADIUS, contourRadius, null);
        // Unlike setIntensity, this always sends the contour color, because the active params may
        // have changed.
        host.onAction(ActionType.SET_BRUSH_CONTOUR_COLOR, (opacity == 0f
                ? BrushEffect.GREEN_STROKE : BrushEffect.WHITE_STROKE).toColor(), null);
    }

    @Override
    public void setLoading(boolean loading) {
        // Nothing happens unless COLOR mode is active and the tip preference is still set.
        if (brushMode == BrushMode.COLOR && tips.getBoolean("showTapToChangeTip")) {
            if (loading) {
                // When loading starts, a pending hide task is cancelled; if no task has been
                // created yet, the tip is removed directly.
                if (tipHideTask != null) {
                    host.removeCallbacks(tipHideTask);
                } else {
                    host.onAction(ActionType.REMOVE_TIP, "showTapToChangeTip", null);
                }
            } else {
                // The task is created once and reused, then posted again after scaledSlideDuration
                // + 100 each time loading ends.
                if (tipHideTask == null) tipHideTask = new ClearTipRunnable(this);
                host.postDelayed(tipHideTask, DisplayConstants.scaledSlideDuration + 100);
            }
        }
    }

    private void hideTip() {
        host.onAction(ActionType.REMOVE_TIP, "showTapToChangeTip", null);
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void attachView(BrushScreenView view) {
        // checkNotNull throws a NullPointerException on a null view, so the failure shows up here
        // and not in a later call.
        this.view = checkNotNull(view);
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        this.panels = host.getProjectStore();
        tips = host.getPreferences();
        params = host.getActiveEffectParams();
        // The cast assumes BRUSH_MODE holds a BrushMode value.
        brushMode = (BrushMode) params.getParam(EffectParamName.BRUSH_MODE);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_LAYER_CHANGED:
                // The old mode's button is disabled before the params are swapped, because the new
                // layer's mode may differ; applyParams then enables the new mode's button.
                view.setBrushModeEnabled(brushMode, false);
                params = host.getActiveEffectParams();
                brushMode = (BrushMode) params.getParam(EffectParamName.BRUSH_MODE);
                applyParams();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is expressed as the view's enabled state.
        view.setEnabled(visible);
    }

    @Override
    public void showBrushPanel() {
    }

    @Override
    public void hideBrushPanel() {
    }

    @Override
    public void onCreate() {
        applyParams();
    }

    @Override
    public void onDestroy() {
        // The tip is removed on destroy whatever the current mode is.
        hideTip();
    }

    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.brushOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    /**
     * Called from changeBrushMode on entering COLOR; a BrushTipConfigurator bound to this
     * presenter configures the tip.
     */
    final void showTapTip() {
        host.onAction(ActionType.SHOW_TIP, "showTapToChangeTip", new BrushTipConfigurator(this));
    }
}
