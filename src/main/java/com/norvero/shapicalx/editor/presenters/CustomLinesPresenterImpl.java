/*
 * Keeps the chosen joints (point) style and stroke style, starting at DOT and NORMAL, and
 * broadcasts each change through the EditorController host. showModel must run before either
 * setter or getHeight, since they use host, and attachView before onCreate or setVisible, which
 * use view. Both styles survive through getSnapshot and restoreState as serializable enums, and
 * onCreate pushes them into the view as indices. No incoming message is handled here.
 */
package com.norvero.shapicalx.editor.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.contracts.CustomLinesPresenter;
import com.norvero.shapicalx.editor.contracts.CustomLinesView;
import com.norvero.shapicalx.customlines.messages.JointsChangedMessage;
import com.norvero.shapicalx.customlines.messages.PointStyleMessage;
import com.norvero.shapicalx.customlines.messages.StrokeStyleChangedMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class CustomLinesPresenterImpl implements CustomLinesPresenter {
    private EditorController host;
    private CustomLinesView view;
    private BillingManager config;

    private PointStyle jointsStyle = PointStyle.DOT;
    private StrokeStyle strokeStyle = StrokeStyle.NORMAL;

    @Override
    public Bundle getSnapshot() {
        final Bundle hostState = new Bundle();
        // These keys must match the ones read in restoreState.
        hostState.putSerializable("selectedJointsStyle", jointsStyle);
        hostState.putSerializable("selectedStrokeStyle", strokeStyle);
        return hostState;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle keeps the current styles; a bundle lacking a key yields null for that
        // style, because Bundle.getSerializable returns null for a missing key.
        if (savedInstanceState != null) {
            jointsStyle = (PointStyle) savedInstanceState.getSerializable("selectedJointsStyle");
            strokeStyle = (StrokeStyle) savedInstanceState.getSerializable("selectedStrokeStyle");
        }
    }

    @Override
    public void showModel(EditorController controller) {
        host = controller;
        config = controller.getProjectStore();
    }

    @Override
    public void attachView(CustomLinesView view) {
        checkNotNull(view);
        this.view = view;
    }

    @Override
    public int getHeight() {
        // Height is the customLinesOpHeight dimension resource, converted to whole pixels.
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.customLinesOpHeight);
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setJointsStyle(PointStyle pointStyle) {
        jointsStyle = pointStyle;
        // Two messages go out: CHANGE_POINT_STYLE to the CONTROLS panel, then JOINTS_CHANGED to
        // the playground with no reply callback; a null style is assigned first and then the
        // message constructor throws.
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                new PointStyleMessage(jointsStyle));
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new JointsChangedMessage(jointsStyle), null);
    }

    @Override
    public void setStrokeStyle(StrokeStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new StrokeStyleChangedMessage(this.strokeStyle), null);
    }

    @Override
    public void onCreate() {
        // The view receives each style's toInt value as its selected index.
        view.setJointsIndex(jointsStyle.toInt());
        view.setStrokeIndex(strokeStyle.toInt());
    }

    @Override
    public void onDestroy() {

    }
}
