/*
 * Confirm-screen presenter for the scissors tool: applying commits the cut-out mask only when a
 * selection exists, and a change of active layer removes the scissors effect.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.effectParams.ScissorsParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ScissorsActivityPresenter extends ConfirmPresenterImpl {

    private ScissorsParams effectParams;

    @Override
    public void onApply() {
        // With no cut-out object there is nothing to mask, so apply acts as cancel; effectParams
        // must already be set by showModel.
        if (effectParams.getScissorsGObject() != null) {
            effectParams.setApplyScissorsMask(true);
            super.onApply();
        } else {
            onCancel();
        }
    }

    @Override
    public void showModel(EditorController screen) {
        super.showModel(screen);

        effectParams = (ScissorsParams) screen.getActiveEffectParams();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case ACTIVE_LAYER_CHANGED:
                navigator.removeEffect(EffectName.SCISSORS);
                // The UPDATE_PANEL signal makes the scissors panel presenter clear its selection
                // and reload its params.
                navigator.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
                return true;
            default:
                return super.onMessage(msg);
        }
    }
}
