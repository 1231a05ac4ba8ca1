/*
 * Runs the eraser tool screen on top of the confirm presenter: it shows the grid on creation and
 * hides it on destroy. When the active layer changes, it either leaves the screen for a background
 * image layer, or sets the eraser effect on the new layer and tells the panels to refresh.
 */
package com.norvero.shapicalx.editor.eraser.impl;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;

public class EraserToolController extends ConfirmPresenterImpl {

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_LAYER_CHANGED: {
                Layer layer = navigator.getLayerManager().getActiveLayer();
                // Only a background image layer sends the screen back; every other layer,
                // including non-image ones, gets the eraser effect.
                if (layer.getLayerType() == LayerType.IMAGE && ((ImageLayer)layer).isBackground())
                    navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
                else {
                    navigator.getLayerManager().setEffect(EffectName.ERASER);
                    // UPDATE_PANEL makes the eraser panel presenter fetch the new active params
                    // and redraw its settings.
                    navigator.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
                }
                return true;
            }
        }
        // Messages other than ACTIVE_LAYER_CHANGED go to the confirm presenter.
        return super.onMessage(message);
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
