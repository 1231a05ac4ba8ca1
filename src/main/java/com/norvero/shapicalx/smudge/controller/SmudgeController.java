/*
 * Keeps the smudge panel's mode and brush radius in step between the active effect params, the
 * view and other panels. showModel caches the host, the active params and the mode, and
 * refreshSettings pushes mode and radius into the view and reads the smudge_modes purchase state.
 * User changes arrive through setSmudgeMode and setBrushRadius, which write the effect param and
 * message the CONTROLS, TOP and BOTTOM panels through host.onAction. Incoming messages reload
 * params on UPDATE_PANEL, record the first move in a non-NORMAL mode, and unlock after a purchase.
 */
package com.norvero.shapicalx.smudge.controller;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.DistortionMode;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewSizeMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.smudge.contract.SmudgePresenter;
import com.norvero.shapicalx.smudge.contract.SmudgeView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

/**
 * Smudge panel controller. showModel and attachView must run before onCreate, because
 * refreshSettings reads host, effectParams and view.
 */
public class SmudgeController
        implements SmudgePresenter {
    private SmudgeView view;
    private EditorController host;
    private BillingManager canvas;
    private AppSettings settings;
    private EffectParams effectParams;
    private DistortionMode mode;

    /**
     * Set once the first move happens in a non-NORMAL mode; after that setSmudgeMode sends no lock
     * messages.
     */
    private boolean hasMoved = false;
    /**
     * True once refreshSettings finds the smudge_modes purchase or GOODS_PURCHASED arrives; while
     * true, setSmudgeMode sends no lock messages.
     */
    private boolean smudgeModesUnlocked = false;


    public SmudgeController() {
    }

    /**
     * Reads only cached fields, so callers must refresh effectParams and mode first, as the
     * UPDATE_PANEL branch does.
     */
    private void refreshSettings() {
        view.applyMode(mode.toInt());
        float brushRadius = effectParams.getFloat(EffectParamName.BRUSH_RADIUS);
        view.applyBrushRadius(brushRadius);
        // Overwrites the flag with the store's answer, so a value set by GOODS_PURCHASED is
        // replaced on the next refresh.
        smudgeModesUnlocked = host.getProjectStore().isPurchased("smudge_modes");
    }

    @Override
    public void hideBrushPreview() {
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.HIDE_BRUSH_PREVIEW));
    }

    @Override
    public void showBrushPreview() {
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.SHOW_BRUSH_PREVIEW));
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case UPDATE_PANEL:
                // Re-fetches the params instead of reusing the cached object, then re-derives mode
                // from them, because refreshSettings reads only the cached fields.
                effectParams = host.getActiveEffectParams();
                mode = (DistortionMode) effectParams.getParam(EffectParamName.SMUDGE_MODE);
                refreshSettings();
                break;
            case FIRST_MOVE:
                // Only a move in a non-NORMAL mode counts; moves in NORMAL leave hasMoved false,
                // so a later switch to another mode can still lock.
                if(!hasMoved && mode != DistortionMode.NORMAL) {
                    hasMoved = true;
                }
                break;
            case GOODS_PURCHASED:
                smudgeModesUnlocked = true;
                // Tells the BOTTOM panel to unlock its next step now that the modes are paid for.
                host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(false));
                break;
            default:
                // Any other message type is reported as not handled.
                return false;
        }
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is mapped onto the view's enabled state.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        // Panel height is the distortionOPHeight dimension resource, converted to whole pixels.
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.distortionOPHeight);
    }

    @Override
    public void onCreate() {
        refreshSettings();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Bundle getSnapshot() {
        // No state is saved; restoreState likewise ignores its bundle.
        return null;
    }


    @Override
    public void showModel(EditorController host) {
        this.host = host;
        canvas = host.getProjectStore();
        settings = host.getPreferences();
        effectParams = host.getActiveEffectParams();
        // The param is cast here, so a value that is not a DistortionMode throws
        // ClassCastException.
        mode = (DistortionMode) effectParams.getParam(EffectParamName.SMUDGE_MODE);
    }


    @Override
    public void attachView(SmudgeView view) {
        // Fails at once with NullPointerException on a null view instead of later in
        // refreshSettings.
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setSmudgeMode(int ord) {
        // ord indexes the declared DistortionMode constants, e.g. 0 gives the first; a value
        // outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        mode = DistortionMode.values()[ord];
        // The effect param changes before any lock decision, so the mode is applied even when the
        // next step becomes locked.
        host.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.SMUDGE_MODE, mode);
        // Lock the next step unless the normal mode is selected
        if(!hasMoved && !smudgeModesUnlocked) {
            switch (mode) {
                case NORMAL:
                    host.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
                    host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(false));
                    break;
                default:
                    host.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(true));
                    host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(true));
                    break;
            }
        }
    }

    @Override
    public void setBrushRadius(float size) {
        // Writes the radius straight into the cached params, then sends the same size to the
        // CONTROLS panel so its brush preview matches.
        effectParams.setParam(EffectParamName.BRUSH_RADIUS, size);
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new ChangeBrushPreviewSizeMessage(size));
    }

}
