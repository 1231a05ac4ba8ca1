/*
 * Keeps the curve-type picker in step with the active AdjustmentParams: showModel reads the active
 * curve type, onCreate marks it selected, and UPDATE_PANEL reads it again. When the user picks a
 * different type, the old one is unselected, the new one is selected, and a CurveTypeMessage goes
 * to the controls panel so the curve editor can switch curves. showModel and attachView must run
 * first, because the other methods use host and view.
 */
package com.norvero.shapicalx.adjustments.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.adjustments.contracts.CurveTypesPanel;
import com.norvero.shapicalx.adjustments.contracts.CurveTypesView;
import com.norvero.shapicalx.adjustments.messages.CurveTypeMessage;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class CurveTypesPresenter implements CurveTypesPanel {

    private CurveTypesView view;
    private EditorController host;

    /**
     * Null until showModel runs.
     */
    private CurveType curveType;

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        curveType = ((AdjustmentParams) host.getActiveEffectParams()).getActiveCurveType();
    }

    @Override
    public void setCurveType(CurveType type) {
        // Picking the type that is already selected does nothing, so no message is sent.
        if (type != curveType) {
            // The old type must be unselected before the field is overwritten.
            view.setCurveSelected(curveType, false);
            curveType = type;
            view.setCurveSelected(curveType, true);
            host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new CurveTypeMessage(curveType));
        }
    }

    @Override
    public void attachView(CurveTypesView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case UPDATE_PANEL:
                // Only the picker is refreshed here; no CurveTypeMessage is sent, because the
                // curve editor handles UPDATE_PANEL itself.
                view.setCurveSelected(curveType, false);
                curveType = ((AdjustmentParams) host.getActiveEffectParams()).getActiveCurveType();
                view.setCurveSelected(curveType, true);
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is shown as the view's enabled state.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.curvesOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        view.setCurveSelected(curveType, true);
    }

    @Override
    public void onDestroy() {

    }
}
