/*
 * Links the toolbar's apply and cancel buttons to whether the "custom_graphics" product is
 * purchased, and manages a trial banner for it. On apply, it turns the playground's selected
 * segment shape into a new filled layer and opens the layer screen. showModel must run before
 * onCreate or any message, since purchases and host are read there. attachView must run before
 * onCreate, which sets the button state.
 */
package com.norvero.shapicalx.editor.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.customlines.CustomLinesPlayground;
import com.norvero.shapicalx.editor.contracts.TipsPresenter;
import com.norvero.shapicalx.editor.contracts.TipsView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;

public class ToolbarPresenter implements TipsPresenter {

    private BillingManager purchases;
    private EditorController host;
    private TipsView view;

    @Override
    public void restoreState(Bundle bundle) { }

    @Override
    public void showModel(EditorController obj) {
        host = obj;
        purchases = host.getProjectStore();
    }

    @Override
    public void attachView(TipsView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) { }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                host.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
                break;
            case GOODS_PURCHASED:
                // The purchase is re-read on each GOODS_PURCHASED message, and apply and cancel
                // are set opposite, so exactly one of them is enabled.
                boolean isPurchased = purchases.isPurchased("custom_graphics");
                view.setApplyEnabled(isPurchased);
                view.setCancelEnabled(!isPurchased);
                if (isPurchased) {
                    // The banner is hidden only once the purchase is present; otherwise it stays
                    // as onCreate showed it.
                    host.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setVisible(boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override
    public void showTips() {
        // showTips only navigates back to the previous screen.
        host.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    // Adds the drawn segments as a new filled layer and opens the layer screen.
    @Override
    public void hideTips() {
        // Without the purchase this is a no-op, matching the disabled apply button.
        if (!purchases.isPurchased("custom_graphics")) return;

        // The casts require the renderer's animation to be a CustomLinesPlayground whose selected
        // object is a ShapeGObject with a Segments shape; any other type throws
        // ClassCastException.
        ShapeGObject obj = (ShapeGObject) ((CustomLinesPlayground) host.getRenderer().getAnimation()).getSelectedObject();

        Segments shape = (Segments) obj.getShape();
        // With no segments drawn, no layer is added and the screen stays as it is.
        if (shape.getSegmentsCount() > 0) {
            host.onAction(ActionType.ADD_OBJECT_LAYER, obj.getShape(), EffectName.FILL);
            ScreenState state = new ScreenState(Screen.LAYER);
            Bundle bpBundle = new Bundle();
            // The bundle tells the layer screen's bottom panel to open with its FILL button
            // active.
            bpBundle.putSerializable("activeBtn", NewLayerBPContract.BtnName.FILL);
            state.setPanelBundle(PanelType.BOTTOM, bpBundle);
            host.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, state);
        }
    }

    @Override
    public void clearTips() {
        // clearTips opens the store.
        host.onAction(ActionType.SHOW_STORE, null, null);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        boolean isPurchased = purchases.isPurchased("custom_graphics");
        view.setApplyEnabled(isPurchased);
        view.setCancelEnabled(!isPurchased);
        if (!isPurchased) {
            ProductInfo info = purchases.getItem("custom_graphics");
            // When the product is not purchased, the trial banner receives the product code and
            // level of the "custom_graphics" item.
            host.onAction(ActionType.SHOW_TRIAL_BANNER, info.getProductCode(), info.getLevel());
        }
    }

    @Override
    public void onDestroy() {
        // The banner is hidden here only in the unpurchased case, which is the case where onCreate
        // showed it; a purchase made while open already hid it in onMessage.
        if (!purchases.isPurchased("custom_graphics")) {
            host.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
        }
    }
}
