/*
 * Reacts when the active layer changes while the shadow screen is open: a non-object layer sends
 * the user back, and an object layer gets the shadow effect selected and the panels told to
 * refresh. Every other message goes to ConfirmPresenterImpl.
 */
package com.norvero.shapicalx.shadow.presenter;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ShadowPresenter extends ConfirmPresenterImpl {
    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_LAYER_CHANGED:
                // Shadow only applies to object layers; leave the screen otherwise
                if (navigator.getLayerManager().getActiveLayer().getLayerType() != LayerType.OBJECT) {
                    navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
                } else {
                    // setEffect runs before the broadcast, so the UPDATE_PANEL that the angle and
                    // color presenters answer by re-reading the active effect params comes after
                    // the shadow effect is selected.
                    navigator.getLayerManager().setEffect(EffectName.SHADOW);
                    navigator.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
                }
                return true;
        }
        return super.onMessage(message);
    }
}
