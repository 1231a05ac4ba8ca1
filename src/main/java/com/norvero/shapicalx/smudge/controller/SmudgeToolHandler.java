/*
 * Confirm-step handler for the smudge tool that shows the grid from onCreate until onDestroy and
 * resets the distortion when the active layer changes. On ACTIVE_LAYER_CHANGED it removes the
 * DISTORTION effect and broadcasts UPDATE_PANEL, the signal SmudgeController answers by re-reading
 * the active effect params. Every other message goes to ConfirmPresenterImpl.
 */
package com.norvero.shapicalx.smudge.controller;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SmudgeToolHandler extends ConfirmPresenterImpl {

    public SmudgeToolHandler() {
        super();
    }


    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case ACTIVE_LAYER_CHANGED:
                navigator.removeEffect(EffectName.DISTORTION);
                navigator.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
                return true;
            default:
                return super.onMessage(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        navigator.onAction(ActionType.SHOW_GRID, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navigator.onAction(ActionType.HIDE_GRID, null, null);
    }
}
