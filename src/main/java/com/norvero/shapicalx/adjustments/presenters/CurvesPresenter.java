/*
 * Feeds the curve editor view from the active effect params. The curve type selects which
 * CurveSettings to show and in which colour: on creation and on UPDATE_PANEL the active type is
 * read from the params, and a CHANGE_CURVE_TYPE message from the picker supplies it directly.
 * setImageRect asks the host to fit the image into a rect and, through RectCallback, passes the
 * fitted rect back to the view. showModel and attachView must run before the other calls.
 */
package com.norvero.shapicalx.adjustments.presenters;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.adjustments.contracts.CurvesPanelView;
import com.norvero.shapicalx.adjustments.contracts.CurvesView;
import com.norvero.shapicalx.adjustments.messages.CurveTypeMessage;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class CurvesPresenter implements CurvesView{

    private EditorController host;
    /**
     * Package-private so RectCallback can pass the fitted rect to the view.
     */
    CurvesPanelView view;

    private void loadCurveType() {
        // The cast expects ACTIVE_CURVE_TYPE to hold a CurveType; any other value throws
        // ClassCastException.
        CurveType active_type = (CurveType) host.getActiveEffectParams().getParam(EffectParamName.ACTIVE_CURVE_TYPE);
        applyCurveType(active_type);
    }

    private void applyCurveType(CurveType type) {
        EffectParams params = host.getActiveEffectParams();
        view.setCurve((CurveSettings) params.getParam(type.getParamName()));
        view.setCurvesColor(type.getColor());
        // Redraw only after both the settings and the colour are set.
        view.invalidateCurve();
    }

    @Override
    public void resetCurves() {
        // Only triggers a render; the curve data itself is not changed here.
        host.requestRender();
    }

    @Override
    public void setImageRect(int left, int top, int right, int bottom) {
        // The host reports the fitted rect asynchronously through RectCallback rather than
        // returning it.
        host.onAction(ActionType.FIT_IMAGE_TO_RECT, new RectF(left, top, right, bottom), new RectCallback(this));
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        // Tells the active effect resource that its params were reset, passing the current params.
        host.getActiveEffectResource().onParamsReset(host.getActiveEffectParams());
    }

    @Override
    public void attachView(CurvesPanelView view) {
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
                loadCurveType();
                break;
            case CHANGE_CURVE_TYPE:
                applyCurveType(((CurveTypeMessage) message).getCurveType());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        // Reports no height.
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        loadCurveType();
    }

    @Override
    public void onDestroy() {

    }
}
