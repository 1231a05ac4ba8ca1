/*
 * Runs the gradient-X options panel through the opacity contract: the mode selector picks a
 * gradient type, the slider sets time, and reset advances a base time. It keeps one item per
 * gradient type, calls setLocked(true) on the current type's item, and clears every item's checked
 * flag once the "gradient_x" purchase is owned. Types past the first two need that purchase; the
 * computed lock state goes to the top, bottom and options panels, and onDestroy always sends an
 * unlock. showModel sets the type, so it must run before setOpacityPercent.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX;

import android.os.Bundle;
import com.google.common.base.Preconditions;

import static com.google.common.base.Preconditions.checkNotNull;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.GradientXParams;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.OpacityPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.OpacityView;
import com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientItemState;

import java.util.ArrayList;
import java.util.List;

public class GradientXOpacityPresenter implements OpacityPresenter {

    private OpacityView view;
    private EditorController controller;
    private GradientXEffect.GXType type;
    /**
     * List index must equal the GXType ordinal, because items are looked up by type.ordinal().
     */
    private List<GradientItemState> items = new ArrayList<GradientItemState>() {{
        // Ordered by GXType (!)
        add(new GradientItemState(R.drawable.gx1, false));
        add(new GradientItemState(R.drawable.gx2, false));
        add(new GradientItemState(R.drawable.gx3, true));
        add(new GradientItemState(R.drawable.gx4, true));
        add(new GradientItemState(R.drawable.gx5, true));
        add(new GradientItemState(R.drawable.gx6, true));
        add(new GradientItemState(R.drawable.gx7, true));
        add(new GradientItemState(R.drawable.gx8, true));
        add(new GradientItemState(R.drawable.gx9, true));
    }};

    @Override public void resetOpacity() {
        // Each reset adds 10 to the current base time, so 25 becomes 35.
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_BASE_TIME,
                ((GradientXParams) controller.getActiveEffectParams()).getBaseTime() + 10f);
    }

    @Override public void attachView(OpacityView view) {
        this.view = checkNotNull(view);
    }

    @Override public void setOpacityPercent(int mode) {
        // The previous type's item is cleared and redrawn before switching, which leaves only one
        // item flagged.
        items.get(type.ordinal()).setLocked(false);
        view.showOpacity(type.ordinal());

        // mode is used as a GXType ordinal; a value outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        type = GradientXEffect.GXType.values()[mode];
        items.get(type.ordinal()).setLocked(true);
        view.showOpacity(type.ordinal());
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_TYPE, type);

        // Modes 0 and 1 are never locked; mode 2 without the purchase gives true.
        boolean lock = (mode > 1 && !controller.getProjectStore().isPurchased("gradient_x"));
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(lock));
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(lock));
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new LockNextMessage(lock));
    }

    @Override public void setOpacity(float time) {
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.GX_TIME, time);
    }

    @Override public void onCreate() {
        view.showItems(items);
        view.setOpacityValue(((GradientXParams)controller.getActiveEffectParams()).getTime());
    }

    @Override public void restoreState(Bundle state) {}

    @Override public void showModel(EditorController controller) {
        this.controller = controller;
        type = ((GradientXParams)this.controller.getActiveEffectParams()).getGxType();
        // This is the same lock rule as in setOpacityPercent, applied to the type stored in the
        // params.
        boolean lock = (type.ordinal() > 1 && !this.controller.getProjectStore().isPurchased("gradient_x"));

        // The stored type's item is flagged once up front, so the first setOpacityPercent has an
        // item to clear.
        items.get(type.ordinal()).setLocked(true);

        // When already purchased, every item's checked flag is cleared before the view first shows
        // the list.
        if (this.controller.getProjectStore().isPurchased("gradient_x"))
            for (GradientItemState item : items) item.setChecked(false);

        this.controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(lock));
        this.controller.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(lock));
        this.controller.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new LockNextMessage(lock));
    }

    @Override public void onDestroy() {
        // The unlock is unconditional, so no panel stays locked after this panel is gone.
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new LockNextMessage(false));
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new LockNextMessage(false));
    }

    @Override public void setVisible(boolean isVisible) {}

    @Override public boolean onMessage(Message message) {
        switch (message.getType()) {
            case GOODS_PURCHASED:
                // The purchase is rechecked so the items are cleared only once "gradient_x" is
                // actually owned.
                if (controller.getProjectStore().isPurchased("gradient_x")) {
                    for (GradientItemState item : items) item.setChecked(false);
                    view.clearItems();
                }
                break;
        }

        // Always returns false, even for a handled purchase message.
        return false;
    }

    @Override
    public void setLoading(boolean enabled) {}

    @Override public int getHeight() {
        return controller.getContext().getResources().getDimensionPixelSize(R.dimen.gradientXOptionsHeight);
    }

    @Override public Bundle getSnapshot() {
        return null;
    }
}
