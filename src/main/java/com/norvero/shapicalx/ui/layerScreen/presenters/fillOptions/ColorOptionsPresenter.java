/*
 * Shows the solid-color fill options for the active object layer: slot 0 of the color list is a
 * big circle holding the layer's current fill color, and the rest are small swatches from a fixed
 * palette. onCreate reads the FillParams of the active layer's first effect and seeds slot 0 from
 * it. Tapping a swatch, or picking a color with the dropper, copies that color into slot 0 and
 * into the params, then requests a render. Tapping slot 0 opens the color selection screen for the
 * FILL effect's COLOR param. showModel and attachView must run before onCreate, since onCreate
 * uses both the screen and the view.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Color;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.FillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageLayerPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageLayerView;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

public class ColorOptionsPresenter implements ImageLayerPresenter, EditorController.DropperListener {
    private ImageLayerView view;
    private EditorController screen;
    private FillParams effectParams;
    /**
     * Positions here match the positions the view reports to onPositionSelected. Index 0 starts
     * white and is overwritten in onCreate; indices 1..n follow DisplayConstants.colorPalette in
     * order, so a palette of 10 entries gives 11 items.
     */
    private List<ColorCircleItem> colorItems = new ArrayList<ColorCircleItem>() {{
        add(new ColorCircleItem(DisplayConstants.colorCircleBigSize, Color.WHITE));
        for (String colorStr : DisplayConstants.colorPalette) {
            add(new ColorCircleItem(DisplayConstants.colorCircleSmallSize, Color.parseColor(colorStr)));
        }
    }};
    /**
     * Local toggle state for the dropper: flipped by onRefreshRequested and cleared once a color
     * is picked.
     */
    private boolean dropperActive = false;

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
    }

    @Override
    public void attachView(ImageLayerView view) {
        this.view = (ImageLayerView) Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Obtain params and extract color
        effectParams = (FillParams)((ObjectLayer)screen.getLayerManager().getActiveLayer()).getFirstEffectParams();
        // The casts assume the active layer is an ObjectLayer whose first effect params are
        // FillParams; any other layer or effect throws ClassCastException here.
        int selectedColor = effectParams.getColor().toColor();
        colorItems.get(0).setShade(selectedColor);

        // Show initial state
        view.showColors(colorItems);
    }

    @Override
    public void onDestroy() {
        // On destroy hide dropper if needed
        screen.onAction(ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.colorOptionsHeight);
    }

    @Override
    public void onPositionSelected(int index) {
        // Index 0 is the current-color circle; every other index is a palette swatch whose shade
        // is copied into slot 0.
        if (index == 0) { // Current color item clicked
            // Show color selection screen
            ScreenState screenState = new ScreenState(Screen.COLOR_SELECTION);
            Bundle colorSelectionBundle = new Bundle();
            // These two keys tell the color selection screen which effect and which param to edit.
            colorSelectionBundle.putSerializable("activeEffect", EffectName.FILL);
            colorSelectionBundle.putSerializable("colorParamName", EffectParamName.COLOR);
            screenState.setPanelBundle(PanelType.BOTTOM, colorSelectionBundle);
            // The same bundle is given to both the BOTTOM and OPTIONS panels of the target screen.
            screenState.setPanelBundle(PanelType.OPTIONS, colorSelectionBundle);
            screen.onAction(ActionType.GO_TO_SCREEN, Screen.COLOR_SELECTION, screenState);
        }
        else { // Other color clicked
            // Extract color
            int selectedColor = colorItems.get(index).getShade();
            // Show selected color item
            colorItems.get(0).setShade(selectedColor);
            // Slot 0 is redrawn and its shade becomes the fill color. For example, tapping index 3
            // copies that swatch's shade into slot 0 and then into the params.
            view.showSelectedColor(0);
            // Set color to params
            effectParams.setColor(colorItems.get(0).getShade());
            // Request render
            screen.requestRender();
        }
    }

    @Override
    public void onPositionPicked(int ch) {
        // Stop color picking
        dropperActive = false;
        // Show selected color item
        colorItems.get(0).setShade(ch);
        // ch is the color int delivered by the dropper; it takes the same path as a swatch tap:
        // slot 0, view, params, render.
        view.showSelectedColor(0);
        // Set picked color to effect params
        effectParams.setColor(ch);
        // Request render
        screen.requestRender();
    }

    /**
     * This refresh callback is used as the dropper toggle: an odd number of calls shows the
     * dropper, and an even number hides it again.
     */
    @Override
    public void onRefreshRequested() {
        // Toggle dropper
        dropperActive = !dropperActive;

        // Try to show/hide dropper
        screen.onAction(dropperActive ? ActionType.SHOW_DROPPER : ActionType.HIDE_DROPPER, this, null);
    }
}
