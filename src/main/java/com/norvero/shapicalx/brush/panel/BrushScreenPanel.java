/*
 * Runs the brush screen as a confirm panel with two modes, BRUSH and COLOR. Entering COLOR saves
 * the current brush color into color. In COLOR mode, apply sends the edited color to the controls
 * panel's preview and returns to BRUSH, while cancel writes the saved color back. In BRUSH mode,
 * apply and cancel go to the confirm presenter. The grid is shown on create and hidden on destroy.
 */
package com.norvero.shapicalx.brush.panel;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.f.brushop.BrushScreenOpChangeMessage;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewColorMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.brushScreen.enums.BrushScreenOP;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;

public class BrushScreenPanel extends ConfirmPresenterImpl {

    private BrushScreenOP currentOp;
    private HSL color;
    private EffectParams effectParams;

    public BrushScreenPanel() {
        super();
        currentOp = BrushScreenOP.BRUSH;

        // A separate HSL filled through set(), so it keeps the saved color while the live brush
        // color is edited.
        color = new HSL();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        navigator.onAction(ActionType.SHOW_GRID, null, null);
        view.setTitle(currentOp.getStringResource());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navigator.onAction(ActionType.HIDE_GRID, null, null);
    }

    @Override
    public void onApply() {
        if (currentOp == BrushScreenOP.BRUSH) {
            super.onApply();
        } else {
            int c = effectParams.getHSL(EffectParamName.BRUSH_COLOR).toColor();
            navigator.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                    new ChangeBrushPreviewColorMessage(c));
            switchOp(BrushScreenOP.BRUSH);
            navigator.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_BRUSH);
        }
    }

    @Override
    public void onCancel() {
        if (currentOp == BrushScreenOP.BRUSH) {
            super.onCancel();

        } else {
            switchOp(BrushScreenOP.BRUSH);
            // switchOp copies the color only on a BRUSH to COLOR move, so calling it first here
            // leaves the saved color intact before it is written back into the live parameter.
            effectParams.getHSL(EffectParamName.BRUSH_COLOR).set(color);
            navigator.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_BRUSH);
        }
    }

    @Override
    public void showModel(EditorController model) {
        super.showModel(model);
        effectParams = model.getActiveEffectParams();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            // A new active layer gets the brush effect and every panel is told to refresh.
            // effectParams is then re-read so that apply and cancel act on the new active
            // parameters.
            case ACTIVE_LAYER_CHANGED:
                EditorController navi = navigator;
                navi.getLayerManager().setEffect(EffectName.BRUSH);

                navi.onAction(ActionType.MSG_TO_PANELS,
                        new SignalMessage(MsgType.UPDATE_PANEL), null);

                effectParams = navigator.getActiveEffectParams();

                // In COLOR mode the saved color is reset from the new layer, so cancel restores
                // that layer's color rather than the previous one.
                if (currentOp == BrushScreenOP.COLOR) {
                    HSL c = effectParams.getHSL(EffectParamName.BRUSH_COLOR);
                    // keep a copy so that cancelling restores the color
                    color.set(c);
                }
                return true;

            case BRUSH_SCREEN_OP_CHANGE:
                switchOp(((BrushScreenOpChangeMessage) message).getOp());
                return true;
            default:
                return super.onMessage(message);
        }
    }

    private void switchOp(BrushScreenOP op) {
        // Moving from COLOR to COLOR, or back to BRUSH, keeps the earlier saved copy.
        if (currentOp == BrushScreenOP.BRUSH && op == BrushScreenOP.COLOR) {
            // prev color
            color.set(effectParams.getHSL(EffectParamName.BRUSH_COLOR));
        }

        currentOp = op;
        view.setTitle(currentOp.getStringResource());
    }
}
