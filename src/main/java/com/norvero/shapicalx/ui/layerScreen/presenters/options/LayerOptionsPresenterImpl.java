/*
 * Shows the option rows for the active layer (opacity, adjustments, blending, flips, 3D) and turns
 * row taps into editor actions. showModel reads the active layer and picks an item list plus a
 * button list by layer type, and onPositionSelected reads row i from that button list, so each
 * item list and its button list must stay aligned index for index. activeButton records which
 * toggle panel, opacity slider or blending, is open; it survives through getSnapshot and
 * restoreState and decides whether a second tap closes the panel. Incoming messages set opacity,
 * save the layer, and swap the lists when the active layer changes kind. The view must be attached
 * before showModel, which may call showSelection, and both must run before onCreate.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.items.ImageWithTextItem;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.layers.items.ValueWithTextItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.features.sliders.messages.SetSliderValueMessage;
import com.norvero.shapicalx.features.sliders.messages.SliderValueChangedMessage;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.ListOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.ListOptionsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayerOptionsPresenterImpl implements ListOptionsPresenter {

    private LayerOPLayerContract.BtnName activeButton = LayerOPLayerContract.BtnName.NONE;
    /**
     * This is the same object as the first row of fullItems, and copyItems and trimmedItems hold
     * it too, so setting its value updates the opacity row in whichever list is shown.
     */
    private final ValueWithTextItem opacityItem = (ValueWithTextItem) fullItems.get(0);

    private EditorController controller;
    private LayerController document;
    private Layer layer;
    private ListOptionsView view;

    /**
     * Both flags are passed through unchanged as the FLIP action's two arguments.
     */
    private void flipLayer(boolean horizontally, boolean vertical) {
        controller.onAction(ActionType.FLIP, horizontally, vertical);
    }

    private static final List<LayerItem> fullItems = new ArrayList<LayerItem>() {{
        add(new ValueWithTextItem(R.string.opacity));
        add(new ImageWithTextItem(R.string.adjustments, R.drawable.ic_adjustments));
        add(new ImageWithTextItem(R.string.blending, R.drawable.ic_blending));
        add(new ImageWithTextItem(R.string.hflip, R.drawable.ic_hflip));
        add(new ImageWithTextItem(R.string.vflip, R.drawable.ic_vflip));
        add(new ImageWithTextItem(R.string.threeD, R.drawable.ic_threed));
    }};

    /**
     * A separate list holding the same item objects as fullItems.
     */
    private static final List<LayerItem> copyItems = new ArrayList<LayerItem>() {{
        addAll(fullItems);
    }};
    /**
     * Every BtnName constant in declaration order, paired by index with copyItems.
     */
    private static List<LayerOPLayerContract.BtnName> allButtons = new ArrayList<>(
            Arrays.asList(LayerOPLayerContract.BtnName.values()));

    /**
     * Drops the last row, 3D.
     */
    private static final List<LayerItem> trimmedItems = new ArrayList<LayerItem>() {{
        addAll(fullItems);
        remove(size() - 1);
    }};
    /**
     * Drops the last constant the same way so this list keeps pace with trimmedItems.
     */
    private static List<LayerOPLayerContract.BtnName> trimmedButtons = new ArrayList<LayerOPLayerContract.BtnName>() {{
        addAll(Arrays.asList(LayerOPLayerContract.BtnName.values()));
        remove(size() - 1);
    }};

    /**
     * Starting from opacity, adjustments, blending, hflip, vflip, threeD: remove(0) drops opacity,
     * remove(1) then drops blending (now at index 1), and the last removal drops threeD, leaving
     * adjustments, hflip, vflip.
     */
    private static final List<LayerItem> innerItems = new ArrayList<LayerItem>() {{
        addAll(fullItems);
        remove(0);
        remove(1);
        remove(size() - 1);
    }};
    /**
     * Applies the same three removals to the constants so this list tracks innerItems.
     */
    private static List<LayerOPLayerContract.BtnName> innerButtons = new ArrayList<LayerOPLayerContract.BtnName>() {{
        addAll(Arrays.asList(LayerOPLayerContract.BtnName.values()));
        remove(0);
        remove(1);
        remove(size() - 1);
    }};

    private void refreshLayerState() {
        // Object layers get every row. Background images get the inner lists and return early, so
        // the opacity value and selection are not touched. Other image layers fall through to the
        // raster case. Any other type keeps the previous lists.
        switch (layer.getLayerType()) {
            case OBJECT:
                currentItems = copyItems;
                currentButtons = allButtons;
                break;
            case IMAGE:
                if (((ImageLayer) layer).isBackground()) {
                    currentItems = innerItems;
                    currentButtons = innerButtons;
                    return;
                }
            case RASTER:
                currentItems = trimmedItems;
                currentButtons = trimmedButtons;
                break;
            default:
                break;
        }
        // Opacity is a fraction shown as a whole percent, so 0.75 becomes 75, and the cast
        // truncates, so 0.999 becomes 99.
        opacityItem.setValue((int) (layer.getOpacity() * 100));
        view.showSelection(LayerOPLayerContract.BtnName.OPACITY.ordinal());
    }

    /**
     * Only a capacity is set here; the list stays empty until refreshLayerState assigns one of the
     * static lists.
     */
    private List<LayerOPLayerContract.BtnName> currentButtons = new ArrayList<>(LayerOPLayerContract.BtnName.values().length);
    private List<LayerItem> currentItems;

    @Override
    public void onPositionSelected(int i) {
        // The row index is looked up in the current button list, so an index past its end throws.
        switch (currentButtons.get(i)) {
            case OPACITY:
                // The first tap opens the slider panel and seeds it with the current opacity, and
                // a second tap clears activeButton and restores the tools panel. Tapping opacity
                // while blending is open switches straight to the slider.
                if (activeButton != LayerOPLayerContract.BtnName.OPACITY) {
                    activeButton = LayerOPLayerContract.BtnName.OPACITY;
                    controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.SLIDER_PANEL);
                    controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SetSliderValueMessage(layer.getOpacity()));
                } else {
                    activeButton = LayerOPLayerContract.BtnName.NONE;
                    controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                }
                break;
            case ADJUSTMENTS:
                controller.onAction(ActionType.GO_TO_SCREEN, Screen.ADJUSTMENTS, null);
                break;
            case BLENDING:
                if (activeButton != LayerOPLayerContract.BtnName.BLENDING) {
                    activeButton = LayerOPLayerContract.BtnName.BLENDING;
                    controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.BLENDING_PANEL);
                } else {
                    activeButton = LayerOPLayerContract.BtnName.NONE;
                    controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                }
                break;
            // Flips leave activeButton alone, so an open panel stays open.
            case H_FLIP:
                flipLayer(true, false);
                break;
            case V_FLIP:
                flipLayer(false, true);
                break;
            case THREE_D:
                controller.onAction(ActionType.GO_TO_SCREEN, Screen.THREE_D, null);
            default:
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // Reads the value that getSnapshot stored under the same key.
            activeButton = (LayerOPLayerContract.BtnName) savedState.getSerializable("activeBtn");
        }
    }

    @Override
    public void showModel(EditorController l) {
        this.controller = l;
        this.document = controller.getLayerManager();
        // The layer reference is kept until an active-layer message replaces it.
        layer = controller.getLayerManager().getActiveLayer();
        refreshLayerState();
    }

    @Override
    public void attachView(ListOptionsView v) {
        view = Preconditions.checkNotNull(v);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        // cases are ordinals of the message type
        switch (message.getType().ordinal()) {
            case 67:
                // new opacity value from the slider
                layer.setOpacity(((SliderValueChangedMessage) message).getEndValue());
                // Keeps the row in step with the new opacity, then asks for a redraw.
                opacityItem.setValue((int) (layer.getOpacity() * 100));
                view.showSelection(LayerOPLayerContract.BtnName.OPACITY.ordinal());
                controller.requestRender();
                return true;
            case 0:
                refresh();
                return true;
            case 68:
                return true;
            case 69:
                // Saves the current layer through the project loader without waiting for it.
                controller.getProjectLoader().updateLayerAsync(layer);
                return true;
            case 58:
                // the active layer has changed
                Layer l = document.getActiveLayer();
                // A background image shows neither the opacity nor the blending row, so any panel
                // they opened is closed.
                if (l.getLayerType() == LayerType.IMAGE && ((ImageLayer) l).isBackground()) {
                    if (activeButton != LayerOPLayerContract.BtnName.NONE) {
                        activeButton = LayerOPLayerContract.BtnName.NONE;
                        controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
                    }
                }
                // Lists are rebuilt only when the kind changes, or when both are images with
                // different background flags. The cast of the old layer is reached only when both
                // types are IMAGE, because a type mismatch short-circuits the first test.
                if (l.getLayerType() != layer.getLayerType()
                        || l.getLayerType() == LayerType.IMAGE
                        && ((ImageLayer) l).isBackground() != ((ImageLayer) layer).isBackground()) {
                    layer = l;
                    refreshLayerState();
                    view.showItems(currentItems);
                } else
                    layer = l;
                // The slider gets the new layer's opacity even when its panel is closed.
                controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SetSliderValueMessage(layer.getOpacity()));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void refresh() {
        // Shows the bottom panel and clears the controls and options panels.
        controller.onAction(ActionType.SHOW_BOTTOM_PANEL, null, null);
        controller.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
        controller.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public int getHeight() {
        return controller.getContext().getResources().getDimensionPixelSize(R.dimen.layerLayerOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        Bundle b = new Bundle();
        // Stores the open toggle so a recreated presenter can reopen its panel.
        b.putSerializable("activeBtn", activeButton);
        return b;
    }

    @Override
    public void onCreate() {
        opacityItem.setValue((int) (layer.getOpacity() * 100));
        view.showItems(currentItems);

        // Only the opacity slider is reseeded here; an open blending panel gets no message.
        switch (activeButton) {
            case OPACITY:
                controller.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS,
                        new SetSliderValueMessage(layer.getOpacity()));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The tools panel is restored only while the router still reports the layer screen, so
        // leaving for another screen does not change the panel there.
        if (activeButton != LayerOPLayerContract.BtnName.NONE && controller.getScreenRouter().getCurrentScreen() == Screen.LAYER)
            controller.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
    }
}
