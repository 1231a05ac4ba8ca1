/*
 * Runs the layer screen's top menu: save, apply, eraser and the layer list. A LOCK_NEXT message
 * switches the presenter between unlocked and locked. When locked, lockControls shows a trial
 * banner for the current paid effect and disables the menu, and taps on save, apply, eraser or
 * layers open the store instead. Saving and going back leave the calling thread, through a new
 * thread, a GL-thread runnable or postAction. showModel and attachView must run before the other
 * methods.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.savepopup.SavePopupFragment;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerMenuPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerMenuView;

import java.util.concurrent.ExecutionException;

public class LayerFillPresenter implements LayerMenuPresenter {
    private EditorController host;
    private LayerMenuView view;
    private NavigationState navState;
    private Screen screen;
    /**
     * Starts unlocked, and only LOCK_NEXT and GOODS_PURCHASED messages change it.
     */
    protected boolean unlocked = true;
    protected boolean layerListShown = false;

    private void applyAndExit() {
        // Three cases. A rolled-up panel is expanded. On the LAYER screen the project is saved in
        // the background. On any other screen, params are applied when unlocked or restored when
        // locked, then GoBackRunnable is queued on the GL thread.
        if (navState.isRolledUp()) {
            host.onAction(ActionType.EXPAND, null, null);
        } else if (navState.getCurrentScreen() == Screen.LAYER) {
            saveInBackground();
        } else {
            host.onAction(unlocked ? ActionType.APPLY_EFFECT_PARAMS : ActionType.RESTORE_EFFECT_PARAMS,
                    null, null);
            host.runOnGlThread(new GoBackRunnable(this));
        }
    }

    private void unlockControls() {
        host.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
        view.setMoveEnabled(true);
        view.setDeleteEnabled(true);
        view.setPanelVisible(true);
        view.setInteractive(true);
    }

    private void lockControls() {
        ProductInfo product = null;
        EffectName effectName = host.getLayerManager().getCurrentEffect();
        // Only DISTORTION and GRADIENT_X_FILL map to a product. For any other effect the method
        // returns before changing the banner or controls.
        switch (effectName) {
            case DISTORTION:
                product = host.getProjectStore().getProductInfo("smudge_modes");
                break;
            case GRADIENT_X_FILL:
                product = host.getProjectStore().getProductInfo("gradient_x");
                break;
            default:
                return;
        }

        host.onAction(ActionType.SHOW_TRIAL_BANNER,
                product.getProductCode(), product.getLevel());
        view.setMoveEnabled(false);
        view.setDeleteEnabled(false);
        view.setPanelVisible(false);
        view.setInteractive(false);
        // An open layer list is closed, and its icon is reset, so it does not stay visible while
        // the menu is locked.
        if (layerListShown) {
            layerListShown = false;
            view.setLayersIcon(R.drawable.ic_layers_inactive);
            host.onAction(ActionType.MSG_TO_LAYER_LIST,
                    new SignalMessage(MsgType.HIDE_LAYER_LIST), null);
        }
    }

    private void saveInBackground() {
        // The loading indicator is shown before the worker thread starts, so it is visible for the
        // whole save.
        host.onAction(ActionType.SHOW_LOADING, null, null);
        new Thread(new SaveProjectRunnable(this)).start();
    }

    @Override
    public void onSaveClicked() {
        if (unlocked)
            host.onAction(ActionType.SHOW_FRAGMENT, new SavePopupFragment(), null);
        else
            host.onAction(ActionType.SHOW_STORE, null, null);
    }

    @Override
    public void onApplyClicked() {
        if (unlocked)
            applyAndExit();
        else
            host.onAction(ActionType.SHOW_STORE, null, null);
    }

    @Override
    public void onEraserClicked() {
        Layer active = host.getLayerManager().getActiveLayer();
        // The background image layer is ignored, and neither the eraser nor the store is reached.
        if (active.getLayerType() == LayerType.IMAGE && ((ImageLayer)active).isBackground()) return;
        if (unlocked) {
            // Params are applied before the eraser switch is queued on the GL thread.
            host.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
            host.runOnGlThread(new ToggleEraserRunnable(this));
        } else
            host.onAction(ActionType.SHOW_STORE, null, null);
    }

    /**
     * Uses postAction, not onAction, like toggleEraser and the actions in saveProject.
     */
    public void goBack() {
        host.postAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void showModel(EditorController editor) {
        host = editor;
        navState = editor.getScreenRouter();
        screen = navState.getCurrentScreen();
    }

    @Override
    public void attachView(LayerMenuView view) {
        Preconditions.checkNotNull(view);
        this.view = (LayerMenuView) view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        boolean unused = false;
        switch (msg.getType()) {
            case LOCK_NEXT:
                boolean lockWasNext = ((LockNextMessage)msg).isLocked();
                // Leaves when the message already matches the current state. Example: with
                // unlocked true, isLocked false breaks here, while isLocked true sets unlocked to
                // false and locks the controls.
                if (lockWasNext != unlocked) break;
                unlocked = !lockWasNext;
                if (unlocked)
                    unlockControls();
                else
                    lockControls();
                break;
            case GOODS_PURCHASED:
                unlocked = true;
                unlockControls();
                break;
            case ACTIVE_LAYER_CHANGED:
                Layer active = host.getLayerManager().getActiveLayer();
                // The background image layer makes the menu non-interactive, and any other layer
                // makes it interactive.
                view.setInteractive(!(active.getLayerType() == LayerType.IMAGE &&
                        ((ImageLayer)active).isBackground()));
                break;
            case BACK_PRESSED:
                NavigationState state = host.getScreenRouter();
                // Returns false when no screen is on top, leaving the back press to other
                // handlers. When locked, the press is consumed without action.
                if (state.getTopScreen() == Screen.NONE) return false;
                if (unlocked)
                    applyAndExit();
                break;
            default:
                unused = true;
        }
        return !unused;
    }

    public void toggleEraser() {
        // The same call leaves the eraser for the LAYER screen, clearing the trace first, or
        // enters the eraser from any other screen.
        if (host.getScreenRouter().getCurrentScreen() == Screen.ERASER) {
            host.postAction(ActionType.CLEAR_TRACE, null, null);
            host.postAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        } else {
            host.postAction(ActionType.GO_TO_SCREEN, Screen.ERASER, null);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        view.setEnabled(isVisible);
    }

    public void saveProject() {
        // Writes an empty string under the lastProject preference key before saving.
        host.getPreferences().putString("lastProject", "");
        PanelName option = host.getScreenRouter().getScreenState().getPanel(PanelType.OPTIONS);
        // This applies only while the options panel is the layer fill panel. The active layer's
        // first effect is removed, and the layer and its previews are then saved through the project
        // loader.
        if (option == PanelName.OP_LAYER_FILL) {
            // When the options panel is the layer fill panel, the active layer must be an
            // ObjectLayer, or this cast throws ClassCastException.
            ObjectLayer layer = (ObjectLayer)host.getLayerManager().getActiveLayer();
            if (layer != null) {
                host.removeEffect(layer.getFirstEffect());
                layer.invalidatePreviews();
                host.getProjectLoader().updateLayerAsync(layer);
                host.getProjectLoader().saveLayer(layer);
            }
        }
        // On a failure the loading indicator is hidden, and the reset and navigation below do not run.
        try {
            // Blocks the calling thread until the project loader's loading future completes.
            host.getProjectLoader().getLoadingFuture().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            host.postAction(ActionType.HIDE_LOADING, null, null);
            return;
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up the thread can still see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
            host.postAction(ActionType.HIDE_LOADING, null, null);
            return;
        }
        // On success the actions are posted in this order: reset, open the project screen, then
        // hide loading.
        host.postAction(ActionType.RESET, null, null);
        host.postAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, null);
        host.postAction(ActionType.HIDE_LOADING, null, null);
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
    public void onLayersClicked() {
        if (unlocked) {
            layerListShown = !layerListShown;
            view.setLayersIcon(layerListShown ? R.drawable.ic_layers_active : R.drawable.ic_layers_inactive);
            host.onAction(ActionType.MSG_TO_LAYER_LIST,
                    new SignalMessage(layerListShown ? MsgType.SHOW_LAYER_LIST : MsgType.HIDE_LAYER_LIST),
                    null);
        } else
            host.onAction(ActionType.SHOW_STORE, null, null);
    }

    @Override
    public void onCreate() {
        view.setDeleteEnabled(unlocked);
        view.setMoveEnabled(unlocked);
        // The eraser icon shows the active form only while the ERASER screen is current.
        int headerImg = host.getScreenRouter().getCurrentScreen() == Screen.ERASER ?
                R.drawable.ic_eraser_active : R.drawable.ic_eraser_inactive;
        view.setEraserIcon(headerImg);
        if (!unlocked)
            lockControls();
    }

    @Override
    public void onDestroy() {
        // A locked menu is unlocked on destroy, which also hides the trial banner. Otherwise an
        // open layer list is closed, though layerListShown itself is not reset.
        if (!unlocked)
            unlockControls();
        else if (layerListShown) {
            host.onAction(ActionType.MSG_TO_LAYER_LIST,
                    new SignalMessage(MsgType.HIDE_LAYER_LIST),
                    null);
        }
    }
}
