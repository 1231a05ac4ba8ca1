/*
 * Confirm bar for the adjustments screen that adds a curves mode on top of the inherited apply and
 * cancel. A CURVES_MODE message turns curve application on, saves the red, green, blue and
 * luminance curves, and changes the title. In that mode, apply returns to the default adjustments
 * panels and keeps the edits, while cancel also restores the saved curves and the earlier
 * apply-curves flag. Outside curves mode both actions fall through to the parent.
 */
package com.norvero.shapicalx.adjustments.presenters;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.AdjustEffect;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;

public class CurvesPanelPresenter extends ConfirmPresenterImpl {

    /**
     * The apply-curves flag as it was before entering curves mode; cancel puts it back.
     */
    private boolean wasCurvesEnabled;
    private AdjustmentParams effectParams;

    private boolean curvesMode = false;

    private void enterCurvesMode() {
        // The flag must be read before it is forced to true.
        wasCurvesEnabled = effectParams.isApplyCurves();
        effectParams.setApplyCurves(true);

        // Save current settings for curves.
        effectParams.getRedCurve().saveCurrent();
        effectParams.getGreenCurve().saveCurrent();
        effectParams.getBlueCurve().saveCurrent();
        effectParams.getLuminanceCurve().saveCurrent();

        view.setTitle(R.string.curves);
    }

    private void exitCurvesMode() {
        // Clears the mode before switching panels, so the next apply or cancel goes to the parent.
        curvesMode = false;

        navigator.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, Screen.ADJUSTMENTS.getDefaultOptionsPanel());
        navigator.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, Screen.ADJUSTMENTS.getDefaultControlsPanel());
    }

    @Override
    public void onApply() {
        if (curvesMode) {
            exitCurvesMode();
            // Restores the effect's own title in place of the curves title.
            view.setTitle(navigator.getLayerManager().getEffectTitleRes());
        } else {
            super.onApply();
        }
    }

    @Override
    public void showModel(EditorController host) {
        super.showModel(host);
        effectParams = (AdjustmentParams) navigator.getActiveEffectParams();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_LAYER_CHANGED:
                // Update effects and params.
                navigator.getLayerManager().setEffect(EffectName.ADJUST);
                effectParams = (AdjustmentParams) navigator.getActiveEffectParams();
                ((AdjustEffect) navigator.getActiveEffectResource()).disposeParams(effectParams);

                // Run again in curves mode so that the saved curves and flag come from the new
                // layer's params, which cancel later restores.
                if (curvesMode) enterCurvesMode();

                // Update panels.
                navigator.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.UPDATE_PANEL), null);
                break;
            case CURVES_MODE:
                enterCurvesMode();
                curvesMode = true;
                break;
            default:
                return super.onMessage(message);
        }
        return true;
    }

    @Override
    public void onCancel() {
        if (curvesMode) {
            exitCurvesMode();

            // Restore.
            effectParams.setApplyCurves(wasCurvesEnabled);

            effectParams.getRedCurve().restoreSaved();
            effectParams.getGreenCurve().restoreSaved();
            effectParams.getBlueCurve().restoreSaved();
            effectParams.getLuminanceCurve().restoreSaved();

            navigator.requestRender();

            view.setTitle(navigator.getLayerManager().getEffectTitleRes());
        } else {
            super.onCancel();
        }
    }
}
