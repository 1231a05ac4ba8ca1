/*
 * Drives the layer screen's bottom button bar by reading the active layer's type, tracking which
 * button is active, and turning clicks into panel changes sent through the editor's onAction. FILL
 * is enabled only for object layers, and this rule is applied again in onCreate and whenever
 * ACTIVE_LAYER_CHANGED reports a new layer type. LOCK_NEXT disables every button, and unlocking
 * shows again only those still marked enabled. showModel and attachView must run before onCreate,
 * and only the active button is kept in the saved Bundle.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;
import com.google.common.base.Preconditions;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.addScreen.AddFragment;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract.BtnName;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerPanelPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerPanelView;

public class LayerBottomPanelPresenter implements NewLayerPanelPresenter {
    private LayerType layerType;
    private EditorController screen;

    private BtnName activeBtn = BtnName.NONE;
    private boolean fillEnabled = false;

    /**
     * Enabled flags indexed by BtnName ordinal, which decide which buttons unlocking shows again.
     */
    private boolean[] enabledButtons = {true, true, true, true};

    // set by LOCK_NEXT messages; while set, every button is disabled
    private boolean locked = false;

    private NewLayerPanelView view;

    @Override
    public void showModel(EditorController screenController) {
        this.screen = screenController;

        Layer activeLayer = screen.getLayerManager().getActiveLayer();
        // With no active layer the panel behaves as for an image layer.
        this.layerType = activeLayer != null ? activeLayer.getLayerType() : LayerType.IMAGE;
        // True only for a background image layer or when there is no active layer; the cast runs
        // only after the type check.
        this.fillEnabled = layerType == LayerType.IMAGE &&
                (activeLayer == null || ((ImageLayer)activeLayer).isBackground());
    }

    @Override
    public void restoreState(Bundle state) {
        // A null bundle keeps the default NONE.
        if (state != null) this.activeBtn = (BtnName)state.getSerializable("activeBtn");
    }

    @Override
    public Bundle getSnapshot() {
        Bundle state = new Bundle();
        state.putSerializable("activeBtn", activeBtn);
        return state;
    }

    private void updateActivePanels() {
        // FILL sets both the options and controls panels, while LAYER and EFFECTS set only
        // options; each hides the bottom bar, and NONE changes nothing.
        switch (activeBtn) {
            case FILL:
                screen.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_LAYER_FILL);
                screen.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.CP_LAYER_FILL);
                screen.onAction(ActionType.HIDE_BOTTOM_PANEL, null, null);
                break;
            case LAYER:
                screen.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_LAYER_LAYER);
                screen.onAction(ActionType.HIDE_BOTTOM_PANEL, null, null);
                break;
            case EFFECTS:
                screen.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_LAYER_ADD_EFFECT);
                screen.onAction(ActionType.HIDE_BOTTOM_PANEL, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCreate() {
        HSL base = new HSL(screen.getAverageColor());
        HSL lighter = new HSL(base);
        HSL darker = new HSL(base);
        // Example: lightness 0.5 gives 0.6 for the lighter copy and 0.4 for the darker, capped at
        // 0.9 and 0.8.
        lighter.l = Math.min(lighter.l * 1.2f, 0.9f);
        darker.l = Math.min(darker.l * 0.8f, 0.8f);
        view.setPanelOffset(lighter.toColor(), darker.toColor());
        // The darker copy is changed again only after both offset colours are converted, so
        // lightness 0.4 becomes 0.36 and saturation grows by a tenth.
        darker.s *= 1.1f;
        darker.l *= 0.9f;
        view.setPanelHeight(darker.toColor());

        if (layerType != LayerType.OBJECT) {
            // A non-object layer cannot keep FILL active, so a restored FILL selection is dropped
            // and the button is disabled with the same view call LOCK_NEXT uses.
            if (activeBtn == BtnName.FILL) activeBtn = BtnName.NONE;
            view.setSelectedButton(BtnName.FILL);
            enabledButtons[BtnName.FILL.ordinal()] = false;
        }
        view.hideButton(activeBtn);

        // If an options panel is already shown, the restored selection is not sent again and that
        // panel stays.
        if (screen.getScreenRouter().getPanel(PanelType.OPTIONS) != null) return;
        updateActivePanels();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onMessage(Message msg) {
        Layer activeLayer;
        switch (msg.getType()) {
            case LOCK_NEXT:
                // Unlocking skips buttons whose enabledButtons flag is false, so FILL stays off on
                // non-object layers.
                locked = ((LockNextMessage)msg).isLocked();
                for (BtnName btn : BtnName.values()) {
                    if (btn == BtnName.NONE) continue;
                    if (locked) {
                        view.setSelectedButton(btn);
                    } else {
                        if (enabledButtons[btn.ordinal()]) {
                            view.showButton(btn);
                        }
                    }
                }
                break;

            case ACTIVE_LAYER_CHANGED:
                activeLayer = screen.getLayerManager().getActiveLayer();
                // The active layer must not be null here, and nothing happens unless its type
                // differs from the stored one.
                if (this.layerType != activeLayer.getLayerType()) {
                    this.layerType = activeLayer.getLayerType();
                    if (activeLayer.getLayerType() == LayerType.OBJECT) {
                        view.showButton(BtnName.FILL);
                        enabledButtons[BtnName.FILL.ordinal()] = true;
                    } else {
                        view.setSelectedButton(BtnName.FILL);
                        enabledButtons[BtnName.FILL.ordinal()] = false;
                        // If FILL was open on a layer that no longer allows it, the fill panels
                        // close, the tools panel and bottom bar return, and the selection is
                        // cleared.
                        if (activeBtn == BtnName.FILL) {
                            screen.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
                            screen.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                            screen.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
                            screen.onAction(ActionType.SHOW_BOTTOM_PANEL, null, null);
                            view.setButtonEnabled(activeBtn);
                            activeBtn = BtnName.NONE;
                        }
                        fillEnabled = layerType == LayerType.IMAGE &&
                                ((ImageLayer)activeLayer).isBackground();
                    }
                }
                return true;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void attachView(NewLayerPanelView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void onButtonClicked(BtnName button) {
        this.activeBtn = button;
        this.updateActivePanels();
    }

    @Override
    public void onPanelClosed() {
        // While locked, closing is ignored.
        if (locked) {
            return;
        }
        this.screen.onAction(ActionType.HIDE_PANELS, null, null);
        this.screen.onAction(ActionType.SHOW_FRAGMENT, new AddFragment(), null);
    }
}
