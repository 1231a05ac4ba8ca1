/*
 * Receives the playground's reply to an UNDO signal and forwards a reported point to the CONTROLS
 * panel as a SetNewLastPointMessage.
 */
package com.norvero.shapicalx.editor.presenters;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.customlines.messages.SetNewLastPointMessage;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

class UndoListener implements ObjectCallback {
    final UndoRedoPresenterImpl presenter;

    UndoListener(UndoRedoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        // Only a Point2f is forwarded; null or any other object is ignored, since instanceof is
        // false for them.
        if (object instanceof Point2f) {
            presenter.host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                    new SetNewLastPointMessage((Point2f) object));
        }
    }
}
