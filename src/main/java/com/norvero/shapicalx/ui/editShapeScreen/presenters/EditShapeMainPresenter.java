/*
 * Drives the top panel of the shape editing screen: it opens the layer screen, handles apply, back
 * and store actions, and tracks the lock on the next control together with the gradient_x trial
 * banner. onCreate either sets saveGraphics at once or posts a delayed save prompt through the
 * task classes. Those tasks share preferences and pendingSave with this presenter and null
 * pendingSave when they run, and onDestroy removes any task still waiting. showModel must run
 * before the other methods, and attachView before onCreate and onMessage, since they use the
 * fields those two set.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.panels.gradient.contract.TogglePresenter;
import com.norvero.shapicalx.panels.gradient.contract.ToggleView;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.f.loading.LoadingFragment;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

public class EditShapeMainPresenter implements ToggleView {
    private EditorController context;
    private TogglePresenter view;
    /**
     * Package-private so the save tasks and callbacks can use it; set in showModel.
     */
    AppSettings preferences;
    /**
     * Task waiting on the controller's delay queue, or null.
     */
    Runnable pendingSave;
    /**
     * Whether this presenter has shown the trial banner; banner actions fire only when this value
     * changes.
     */
    boolean trialBannerShown;

    final void showAutoSaveWarning() {
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.autoSave);
        // Accepting sets customGraphicsAutoSave, after which onCreate no longer schedules a
        // prompt.
        builder.setOkListener(new AutoSaveCallback(this));
        context.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    void showSaveGraphicWarning(ObjectCallback callback) {
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.saveTheGraphic);
        // callback may be null; SaveGraphicCallback runs it only after saveGraphics has been set.
        builder.setOkListener(new SaveGraphicCallback(this, callback));
        context.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    // Shows the save prompt after a delay when there are objects to save
    private void scheduleAutoSave() {
        boolean isFirstTime_ = preferences.getBoolean("fstCustomLines");
        // With auto-save off and a free slot, this posts CustomLinesSaveTask, which chains the
        // auto-save offer if fstCustomLines is still true. With auto-save on and a free slot, it
        // posts DelayedSaveTask. With no free slot, nothing is posted.
        if (!preferences.getBoolean("customGraphicsAutoSave") && context.getObjectManager().getAvailableSlotCount() > 0) {
            pendingSave = new CustomLinesSaveTask(this, isFirstTime_);
            context.postDelayed(pendingSave, DisplayConstants.scaledSlideDuration / 2 + DisplayConstants.scaleImageDuration);
        }
        else {
            if (context.getObjectManager().getAvailableSlotCount() > 0) {
                pendingSave = new DelayedSaveTask(this);
                context.postDelayed(pendingSave, DisplayConstants.scaledSlideDuration / 2 + DisplayConstants.scaleImageDuration);
            }
        }
    }

    @Override
    public void showPanel() {
        if (context.isImageLoaded()) {
            // The primary effect is replaced only when neither a shape nor a text entity is
            // selected; otherwise an object layer is added.
            boolean fresh = context.getSelectedShape() == null &&
                    context.getTextEntity() == null;
            context.onAction(
                    fresh ? ActionType.REPLACE_OBJECT_LAYER_PRIMARY_EFFECT : ActionType.ADD_OBJECT_LAYER,
                    null,
                    null);
        }else
            context.onAction(ActionType.SHOW_FRAGMENT, new LoadingFragment(), null);
        // Runs in both branches, so the layer screen opens even while the loading fragment is
        // showing.
        context.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        context.onAction(ActionType.CLEAR_TRACE, null, null);
    }

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void showModel(EditorController context) {
        this.context = context;
        this.preferences = context.getPreferences();
    }

    @Override
    public void attachView(TogglePresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case LOCK_NEXT:
                boolean val_ = ((LockNextMessage)message).isLocked();
                view.setLocked(val_);
                view.setVisible(!val_);
                if (!context.getProjectStore().isPurchased("gradient_x")) {
                    // Compared with the remembered state so that repeated LOCK_NEXT messages don't
                    // resend banner actions.
                    if (trialBannerShown != val_) {
                        if (val_) {
                            ProductInfo product = context.getProjectStore().getItem("gradient_x");
                            context.onAction(ActionType.SHOW_TRIAL_BANNER, product.getProductCode(), product.getLevel());
                        }else {
                            context.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
                        }
                        trialBannerShown = val_;
                    }
                }
                break;
            case GOODS_PURCHASED:
                // Once the purchase is confirmed, the control is unlocked and shown and the banner
                // is hidden.
                if (context.getProjectStore().isPurchased("gradient_x")) {
                    view.setVisible(true);
                    view.setLocked(false);
                    context.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
                }
                break;
            case BACK_PRESSED:
                context.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onApply() {
        context.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void onCancel() {
        context.onAction(ActionType.SHOW_STORE, null, null);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() { return null; }

    @Override
    public void onCreate() {
        ShapeBase shape = context.getSelectedShape();
        boolean autoSave_ = preferences.getBoolean("customGraphicsAutoSave");
        // A prompt is delayed only for a shape that is not a Shape and has object id -1, with
        // auto-save off; every other case sets saveGraphics now.
        if (shape == null || shape instanceof Shape || autoSave_ || shape.getObjectId() != -1) {
            // && binds before ||, so this is true for a shape with an id, or for auto-save with a
            // free slot. For example, no shape with auto-save on and 2 free slots gives true,
            // while no shape with auto-save off gives false.
            preferences.setBoolean("saveGraphics", shape != null && shape.getObjectId() != -1 || autoSave_ && context.getObjectManager().getAvailableSlotCount() > 0);
        }else {
            scheduleAutoSave();
        }

        EffectName en_ = context.getActiveEffectName();
        boolean xpurchased_ = context.getProjectStore().isPurchased("gradient_x");
        // GRADIENT_X_FILL without the purchase starts with the banner up and the control locked
        // and hidden.
        trialBannerShown = en_ == EffectName.GRADIENT_X_FILL && !xpurchased_;
        view.setVisible(!trialBannerShown);
        view.setLocked(trialBannerShown);
        if (trialBannerShown) {
            ProductInfo product = context.getProjectStore().getItem("gradient_x");
            context.onAction(ActionType.SHOW_TRIAL_BANNER, product.getProductCode(), product.getLevel());
        }
    }

    @Override
    public void onDestroy() {
        // Stops a waiting save prompt from appearing after the screen is gone.
        if (pendingSave != null) {
            context.removeCallbacks(pendingSave);
            pendingSave = null;
        }
        if (!context.getProjectStore().isPurchased("gradient_x"))
            context.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
    }
}
