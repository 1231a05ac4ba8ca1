/*
 * Drives the layer options strip: it picks which option rows and matching button identities to
 * show for the active layer, turns row taps into editor actions, and keeps the layer's opacity in
 * step with the tool slider. attachView must run before attach, because attach reads the active
 * layer and refreshItems then writes to the view. The items list and the buttons list are
 * parallel, and a tapped position indexes buttons to choose the action. activeBtn records which
 * sub-panel this strip opened, and it survives recreation through the snapshot Bundle.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerManager;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerView;
import com.norvero.shapicalx.ui.sliderPanel.messages.SliderValueMessage;
import com.norvero.shapicalx.ui.sliderPanel.messages.SliderValueChangedEvent;
import com.norvero.shapicalx.ui.adapters.items.ButtonItem;
import com.norvero.shapicalx.ui.adapters.items.OpacityItem;
import com.norvero.shapicalx.ui.adapters.items.OptionItem;
import com.norvero.shapicalx.ui.events.ActionEvent;
import com.norvero.shapicalx.EditorController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayerOPLayerPresenter implements LayerOPLayerPresenterContract {
    private EditorController editor;

    private LayerOPLayerView view;

    /**
     * Replaced by refreshItems with one of the static button lists; until attach runs, this list
     * is empty.
     */
    private List<LayerOPLayerContract.BtnName> buttons = new ArrayList<>(LayerOPLayerContract.BtnName.values().length);

    private List<OptionItem> items;
    /**
     * Master row list in display order: opacity, adjustments, blending, horizontal flip, vertical
     * flip, 3D. The other lists copy its references, so the single OpacityItem at index 0 is
     * shared by every list that keeps it and, being static, by every presenter instance.
     */
    private static final List<OptionItem> ALL_ITEMS = new ArrayList<OptionItem>() {{
        add(new OpacityItem(R.string.opacity));
        add(new ButtonItem(R.string.adjustments, R.drawable.ic_adjustments));
        add(new ButtonItem(R.string.blending, R.drawable.ic_blending));
        add(new ButtonItem(R.string.hflip, R.drawable.ic_hflip));
        add(new ButtonItem(R.string.vflip, R.drawable.ic_vflip));
        add(new ButtonItem(R.string.threeD, R.drawable.ic_threed));
    }};
    /**
     * Object layers show every row, and these are the same item objects as ALL_ITEMS.
     */
    private static final List<OptionItem> OBJECT_ITEMS = new ArrayList<OptionItem>() {{ addAll(ALL_ITEMS); }};
    private static List<LayerOPLayerContract.BtnName> ALL_BUTTONS;
    static {
        ALL_BUTTONS = new ArrayList<>(Arrays.asList(LayerOPLayerContract.BtnName.values()));
    }
    /**
     * Raster layers drop the last row (3D), and RASTER_BUTTONS drops its last BtnName in the same
     * way, so positions stay aligned.
     */
    private static final List<OptionItem> RASTER_ITEMS = new ArrayList<OptionItem>() {{
        addAll(ALL_ITEMS);
        remove(size() - 1);
    }};
    private static List<LayerOPLayerContract.BtnName> RASTER_BUTTONS = new ArrayList<LayerOPLayerContract.BtnName>() {{
        addAll(Arrays.asList(LayerOPLayerContract.BtnName.values()));
        // Removing the last element
        remove(size() - 1);
    }};

    /**
     * NONE means no sub-panel from this strip is open; taps here only ever set OPACITY or
     * BLENDING.
     */
    private LayerOPLayerContract.BtnName activeBtn = LayerOPLayerContract.BtnName.NONE;
    /**
     * Points at the shared opacity row, so setValue here changes what every list holding it
     * displays.
     */
    private final OpacityItem opacityItem = (OpacityItem) ALL_ITEMS.get(0);

    private LayerManager layerManager;
    private Layer activeLayer;

    @Override
    public void refreshView() {
        // Opacity becomes a whole percentage by truncation, e.g. 0.755 * 100 = 75.5 becomes 75.
        opacityItem.setValue((int) (activeLayer.getOpacity() * 100));
        view.showItems(items);
        // If the slider is open for opacity, it is sent the layer's current value again so it
        // matches after a refresh.
        switch (activeBtn) {
            case OPACITY:
                editor.performAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SliderValueMessage(activeLayer.getOpacity()));
                break;
        }
    }

    @Override
    public void onDeactivate() {
        // Switches back to the tools panel only when a sub-panel was opened from here and the
        // editor is still on the layer screen.
        if (activeBtn != LayerOPLayerContract.BtnName.NONE && editor.getScreenManager().getCurrentScreen() == Screen.LAYER)
            editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
    }

    @Override
    public void closePanels() {
        editor.performAction(ActionType.SHOW_BOTTOM_PANEL, null, null);
        editor.performAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
        editor.performAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
    }

    @Override
    public void onButtonClicked(int position) {
        // position indexes the buttons list chosen by refreshItems, which must stay aligned with
        // the shown rows; e.g. with IMAGE_MASK_BUTTONS, position 0 is the third BtnName, not the
        // first.
        switch (buttons.get(position)) {
            case OPACITY:
                // First tap opens the slider and seeds it with the current opacity; a second tap
                // while it is active returns to the tools panel.
                if (activeBtn != LayerOPLayerContract.BtnName.OPACITY) {
                    activeBtn = LayerOPLayerContract.BtnName.OPACITY;
                    editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.SLIDER_PANEL);
                    editor.performAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SliderValueMessage(activeLayer.getOpacity()));
                }
                else {
                    activeBtn = LayerOPLayerContract.BtnName.NONE;
                    editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                }
                break;

            case BLENDING:
                // Same toggle as opacity, but it opens the blending panel.
                if (activeBtn != LayerOPLayerContract.BtnName.BLENDING) {
                    activeBtn = LayerOPLayerContract.BtnName.BLENDING;
                    editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.BLENDING_PANEL);
                }
                else {
                    activeBtn = LayerOPLayerContract.BtnName.NONE;
                    editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                }
                break;

            case THREE_D:
                editor.performAction(ActionType.GO_TO_SCREEN, Screen.THREE_D, null);
                break;
            case ADJUSTMENTS:
                editor.performAction(ActionType.GO_TO_SCREEN, Screen.ADJUSTMENTS, null);
                break;
            // Each flip direction is sent as its own boolean flag to the FLIP action.
            case H_FLIP:
                flip(true, false);
                break;
            case V_FLIP:
                flip(false, true);
                break;
        }
    }

    private void flip(boolean h, boolean v) {
        editor.performAction(ActionType.FLIP, h, v);
    }


    // Presenter interface
    @Override
    public void attach(EditorController editor) {
        this.editor = editor;
        layerManager = editor.getLayerManager();
        // Cached here; the ACTIVE_LAYER_CHANGED case in onEvent keeps it current.
        activeLayer = this.editor.getLayerManager().getActiveLayer();
        refreshItems();
    }

    private void refreshItems() {
        // An IMAGE layer without a mask falls through to the RASTER case and gets the raster
        // lists.
        switch (activeLayer.getType()) {
            case IMAGE:
                if (((ImageLayer) activeLayer).hasMask()) {
                    items = IMAGE_MASK_ITEMS;
                    buttons = IMAGE_MASK_BUTTONS;
                    // Returns before the opacity update, because the mask lists have no opacity
                    // row.
                    return;
                }
            case RASTER:
                items = RASTER_ITEMS;
                buttons = RASTER_BUTTONS;
                break;
            case OBJECT:
                items = OBJECT_ITEMS;
                buttons = ALL_BUTTONS;
                break;
        }
        // Pushes the current opacity into the shared row and refreshes the row at the OPACITY
        // ordinal.
        opacityItem.setValue((int)(activeLayer.getOpacity() * 100));
        view.refreshItem(LayerOPLayerContract.BtnName.OPACITY.ordinal());
    }

    @Override
    public void attachView(LayerOPLayerView view) {
        j.a(view);
        this.view = view;
    }

    @Override
    public int getHeight() {
        // Height is read in pixels from a dimension resource, the same one the mask presenter
        // uses.
        return editor.getContext().getResources().getDimensionPixelSize(R.dimen.layerLayerOPHeight);
    }

    @Override
    public void onLayoutChanged(boolean shown) {

    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void restoreState(Bundle snapshot) {
        if (snapshot != null) {
            // Restores which toggle was active; a null snapshot leaves the current value.
            activeBtn = (LayerOPLayerContract.BtnName) snapshot.getSerializable("activeBtn");
        }
    }

    @Override
    public Bundle getSnapshot() {
        Bundle snapshot = new Bundle();
        snapshot.putSerializable("activeBtn", activeBtn);
        return snapshot;
    }

    @Override
    public boolean onEvent(ActionEvent event) {
        // Returns true for the types handled below and false for any other type.
        switch (event.getType()) {
            case BACK_PRESSED:
                closePanels();
                break;

            case SLIDER_START_TRACKING:
                // Consumed without action; history is saved only when tracking ends.
                break;

            case SLIDER_VALUE_CHANGED:
                // The slider value is applied to the layer and then read back with getOpacity, so
                // the row shows what the layer actually holds.
                activeLayer.setOpacity(((SliderValueChangedEvent)event).getValue());
                opacityItem.setValue((int)(activeLayer.getOpacity() * 100));
                view.refreshItem(LayerOPLayerContract.BtnName.OPACITY.ordinal());
                editor.refreshRenderer();
                break;

            case SLIDER_END_TRACKING:
                // One history entry per drag, not one per intermediate value.
                editor.getHistory().saveLayerState(activeLayer);
                break;

            case ACTIVE_LAYER_CHANGED:
                Layer newLayer = layerManager.getActiveLayer();
                // A masked image has no opacity or blending rows, so any sub-panel opened from
                // here is closed.
                if (newLayer.getType() == LayerType.IMAGE && ((ImageLayer) newLayer).hasMask() && activeBtn != LayerOPLayerContract.BtnName.NONE) {
                    activeBtn = LayerOPLayerContract.BtnName.NONE;
                    editor.performAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                }
                // Lists are rebuilt only when the layer kind changes or an image gains or loses
                // its mask. activeLayer is cast only after the types have matched, so both are
                // image layers at that point, and it is updated before refreshItems because
                // refreshItems reads it.
                if (newLayer.getType() != activeLayer.getType() || (newLayer.getType() == LayerType.IMAGE && ((ImageLayer) newLayer).hasMask() != ((ImageLayer) activeLayer).hasMask())) {
                    activeLayer = newLayer;
                    refreshItems();
                    view.showItems(items);
                } else
                    activeLayer = newLayer;
                // The tools panel is sent the new layer's opacity whichever panel it is showing.
                editor.performAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SliderValueMessage(activeLayer.getOpacity()));
                activeLayer = newLayer;
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Removing index 0, then index 1 of the shorter list, drops opacity and blending; the last
     * removal drops 3D, leaving adjustments, horizontal flip and vertical flip.
     */
    private static final List<OptionItem> IMAGE_MASK_ITEMS = new ArrayList<OptionItem>() {{
        addAll(ALL_ITEMS);
        remove(0);
        remove(1);
        remove(size() - 1);
    }};

    /**
     * Must be cut in exactly the same steps as IMAGE_MASK_ITEMS so that tapped positions map to
     * the right buttons.
     */
    private static List<LayerOPLayerContract.BtnName> IMAGE_MASK_BUTTONS = new ArrayList<LayerOPLayerContract.BtnName>() {{
        addAll(Arrays.asList(LayerOPLayerContract.BtnName.values()));
        // Removing the first, the third and the last elements
        remove(0);
        remove(1);
        remove(size() - 1);
    }};
}
