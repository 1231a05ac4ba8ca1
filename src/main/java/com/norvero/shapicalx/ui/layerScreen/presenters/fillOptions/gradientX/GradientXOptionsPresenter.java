/*
 * Presents the Gradient X type picker: a fixed row of nine items whose list index equals the
 * GXType ordinal, with one item marked selected and the later ones locked unless a purchase is
 * recorded. attach reads the current type from the controller's effect params, marks that item and
 * sends a lock flag to the top, bottom and options panels. selectType moves the mark, dispatches
 * the new type as an effect param change and resends the flag. A recorded purchase unlocks every
 * item, either at attach or when GOODS_PURCHASED arrives. attach must run before the view-facing
 * calls, since they read screen and gxType.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.GradientXEffectParams;
import com.norvero.shapicalx.ui.community.ActionEvent;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.gradientX.GradientXOptionsPresenter2;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.gradientX.GradientXOptionsView;
import com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientXItem;
import com.norvero.shapicalx.ui.panels.messages.MirrorParamsMessage;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GradientXOptionsPresenter implements GradientXOptionsPresenter2 {

    /**
     * List position is used as the GXType ordinal throughout, so the order here must match the
     * enum. The first two items get false as their second argument and the other seven get true,
     * in line with the lock rule in attach and selectType that frees ordinals 0 and 1.
     */
    private List<GradientXItem> options = new ArrayList<GradientXItem>() {
        {
            add(new GradientXItem(R.drawable.gx1, false));
            add(new GradientXItem(R.drawable.gx2, false));

            add(new GradientXItem(R.drawable.gx3, true));
            add(new GradientXItem(R.drawable.gx4, true));
            add(new GradientXItem(R.drawable.gx5, true));
            add(new GradientXItem(R.drawable.gx6, true));
            add(new GradientXItem(R.drawable.gx7, true));
            add(new GradientXItem(R.drawable.gx8, true));
            add(new GradientXItem(R.drawable.gx9, true));
        }
    };

    private EditorController screen;

    private GradientXOptionsView view;

    /**
     * Type currently marked selected; it is set in attach, replaced in selectType, and used to
     * find the item to unmark.
     */
    private GradientXEffect.GXType gxType;

    @Override
    public void attachView(GradientXOptionsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override public void setEnabled(boolean enabled) {
    }

    @Override public void setVisible(boolean visible) {

    }

    @Override public void attach(EditorController controller) {
        screen = controller;
        gxType = ((GradientXEffectParams) screen.getEffectParams()).getType();

        // types after the first two are locked until Gradient X is purchased
        boolean lock = gxType.ordinal() > 1 && !screen.getPurchases().isPurchased("gradient_x") && !screen.getPurchases().isPurchased("unlock_all");
        // Marks the item at the loaded type's ordinal; an ordinal of 9 or more makes the list get
        // throw IndexOutOfBoundsException.
        options.get(gxType.ordinal()).setSelected(true);
        if (screen.getPurchases().isPurchased("gradient_x") || screen.getPurchases().isPurchased("unlock_all")) {
            for (GradientXItem item : options) {
                item.setLocked(false);
            }
        }

        // Example: type ordinal 4 with neither purchase gives lock true, while ordinal 1 gives
        // false; each of the three panels receives its own message.
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.TOP, new MirrorParamsMessage(lock));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new MirrorParamsMessage(lock));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new MirrorParamsMessage(lock));
    }

    @Override public void restoreState(Bundle state) {

    }

    @Override public Bundle getSnapshot() {
        return null;
    }

    @Override public boolean handleEvent(ActionEvent event) {
        switch (event.getType()) {
            case GOODS_PURCHASED: {
                if (screen.getPurchases().isPurchased("gradient_x") || screen.getPurchases().isPurchased("unlock_all")) {
                    for (GradientXItem item : options) {
                        item.setLocked(false);
                    }
                    // Only the view's lock display is refreshed and the selection is unchanged;
                    // the event is still not consumed, since handleEvent returns false in every
                    // case.
                    view.refreshLocks();
                }
                break;
            }
        }
        return false;
    }

    @Override public void populate() {
        view.setItems(options);
        view.setSelectedType(((GradientXEffectParams) screen.getEffectParams()).getTime());
    }

    @Override public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.gradientXOptionsHeight);
    }

    @Override public void selectType(int type) {
        // The old item is unmarked and redrawn before gxType is replaced, because after the
        // assignment its ordinal is lost; selecting the already selected type unmarks and then
        // remarks the same row.
        options.get(gxType.ordinal()).setSelected(false);
        view.updateSelection(gxType.ordinal());
        // type serves both as an enum ordinal and as a list index, so it must be valid for both or
        // an index exception is thrown.
        gxType = GradientXEffect.GXType.values()[type];
        options.get(gxType.ordinal()).setSelected(true);
        view.updateSelection(gxType.ordinal());

        screen.dispatch(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_TYPE, gxType);
        // Same rule as in attach but taken from the requested index, e.g. type 2 without either
        // purchase locks; the type is dispatched above even when it ends up locked.
        boolean lock = type > 1 && !screen.getPurchases().isPurchased("gradient_x") &&
                !screen.getPurchases().isPurchased("unlock_all");
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.TOP, new MirrorParamsMessage(lock));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new MirrorParamsMessage(lock));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new MirrorParamsMessage(lock));
    }

    @Override public void setTime(float time) {
        screen.dispatch(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_TIME, time);
    }

    @Override public void hidePanels() {
        // Sends an unlocked flag to all three panels, clearing any lock set by attach or
        // selectType.
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.TOP, new MirrorParamsMessage(false));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new MirrorParamsMessage(false));
        screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new MirrorParamsMessage(false));
    }

    @Override
    public void increaseBaseTime() {
        // Adds 10 to the value read from the controller's current params, e.g. 20 becomes 30; each
        // further call steps by another 10.
        screen.dispatch(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_BASE_TIME, ((GradientXEffectParams) screen.getEffectParams()).getBaseTime() + 10.0F);
    }
}
