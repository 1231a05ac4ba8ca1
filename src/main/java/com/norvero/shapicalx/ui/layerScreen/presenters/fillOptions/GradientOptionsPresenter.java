/*
 * Drives the gradient fill options. Color items 0 and 1 are big circles for the gradient's start
 * and end colors, followed by palette swatches. The preset list's first two entries are the
 * editable gradients, indexed by GradientType ordinal. selectedPoint (0 or 1) marks which end is
 * being edited. It stays in step with the gradient line in the CONTROLS panel through incoming
 * ACTIVE_GRADIENT_POINT_CHANGED messages and outgoing ActivePointChangedEvent messages. Color
 * changes from swatches or the dropper are written into the editable preset of the current type
 * and into GradientFillParams. They then send UPDATE_GRADIENT_LINE and request a render. Choosing
 * a preset copies its type, colors and points into the params. showModel and attachView must
 * precede onCreate.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Color;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.GradientFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.f.s.events.ActivePointChangedEvent;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.CategoryPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.CategoryView;
import com.norvero.shapicalx.ui.views.GradientLineV2;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

public class GradientOptionsPresenter implements CategoryPresenter, EditorController.DropperListener {
    private CategoryView view;

    private EditorController screen;

    /**
     * Index 0 is the start-color circle and index 1 the end-color circle, seeded in onCreate.
     * Indices from 2 up are palette swatches. setEnabled marks which of the two end circles is
     * currently selected.
     */
    private List<ColorCircleItem> colorItems = new ArrayList<ColorCircleItem>() {{
        add(new ColorCircleItem(DisplayConstants.colorCircleBigSize, Color.WHITE));
        add(new ColorCircleItem(DisplayConstants.colorCircleBigSize, Color.rgb(255, 125, 60)));
        for (String colorStr : DisplayConstants.colorPalette) {
            add(new ColorCircleItem(DisplayConstants.colorCircleSmallSize, Color.parseColor(colorStr)));
        }
    }};
    // Params
    private GradientFillParams gradientParams;
    /**
     * Points at DisplayConstants.gradientPresets itself, so set() calls on its entries change the
     * shared preset objects.
     */
    private List<GradientData> gradientStops;

    /**
     * Both stay at a default HSL when no params are found, and they are then copied into both
     * editable presets.
     */
    private HSL startHsl = new HSL();
    private HSL endHsl = new HSL();

    /**
     * Indexes colorItems and GradientLineV2.PointType.values() alike: 0 is the start point and 1
     * is the end point.
     */
    private int selectedPoint = 0;

    private boolean dropperActive = false;

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case ACTIVE_GRADIENT_POINT_CHANGED: {
                // Active point changed on the gradient line
                int pointIndex = ((ActivePointChangedEvent) message).getPointType().ordinal();
                // Disabling the old circle and enabling the new one, each followed by a redraw,
                // keeps exactly one end circle marked. A repeat of the current point changes
                // nothing.
                if (selectedPoint != pointIndex) {
                    colorItems.get(selectedPoint).setEnabled(false);
                    view.showSelectedColor(selectedPoint);
                    colorItems.get(pointIndex).setEnabled(true);
                    view.showSelectedColor(pointIndex);
                    selectedPoint = pointIndex;
                }
                // Returning true marks the message as handled; every other type falls through to
                // false.
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Show arrow as selected
        colorItems.get(selectedPoint).setEnabled(true);
        // Obtain params and extract colors
        GradientFillParams gradientFillParams = (GradientFillParams) screen.getActiveEffectParams();
        colorItems.get(0).setShade(gradientFillParams.getGradientColor1().toColor());
        colorItems.get(1).setShade(gradientFillParams.getGradientColor2().toColor());
        // Show colors palette
        view.setColors(colorItems);
        // Params init
        gradientParams = (GradientFillParams) screen.getActiveEffectParams();
        // Defaults to LINEAR and is overwritten from the params when they are present.
        GradientType lastGradientType = GradientType.LINEAR;
        if (gradientParams != null) {
            startHsl.set(gradientParams.getGradientColor1().toHSL());
            endHsl.set(gradientParams.getGradientColor2().toHSL());
            lastGradientType = (GradientType) gradientParams.getParam(EffectParamName.GRADIENT_TYPE);
        }
        // Entries 0 and 1 are taken as the linear and circular gradients that the user edits.
        gradientStops = DisplayConstants.gradientPresets;
        GradientData linearGradient = gradientStops.get(0);
        GradientData circularGradient = gradientStops.get(1);
        // Init gradients with last values
        linearGradient.startColor.set(startHsl);
        linearGradient.endColor.set(endHsl);
        circularGradient.startColor.set(startHsl);
        circularGradient.endColor.set(endHsl);
        // Show gradient presets
        view.setCategories(gradientStops);
    }

    @Override
    public void onDestroy() {
        screen.onAction(ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void attachView(CategoryView view) {
        this.view = (CategoryView) Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.gradientOptionsHeight);
    }

    @Override
    public void onPositionSelected(int index) {
        // Indices 0 and 1 are the two end circles. The first tap on a circle selects it, and a
        // second tap on the already selected circle opens color selection.
        if (index == 0 || index == 1) { // Arrows selected
            if (selectedPoint != index) { // Edit gradient line point
                // Disable old item
                colorItems.get(selectedPoint).setEnabled(false);
                view.showSelectedColor(selectedPoint);
                // Enable new item
                colorItems.get(index).setEnabled(true);
                view.showSelectedColor(index);
                // Set point
                selectedPoint = index;
                // Send message to 'Controls'
                screen.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new ActivePointChangedEvent(GradientLineV2.PointType.values()[selectedPoint]));
            } else { // Touched active point, go to color selection
                ScreenState screenState = new ScreenState(Screen.COLOR_SELECTION);
                Bundle colorSelectionBundle = new Bundle();
                colorSelectionBundle.putSerializable("activeEffect", EffectName.GRADIENT_FILL);
                // The param edited by the color selection screen follows the selected end:
                // GRADIENT_COLOR1 for point 0 and GRADIENT_COLOR2 for point 1.
                colorSelectionBundle.putSerializable("colorParamName", (selectedPoint == 0) ? EffectParamName.GRADIENT_COLOR1 : EffectParamName.GRADIENT_COLOR2);
                screenState.setPanelBundle(PanelType.BOTTOM, colorSelectionBundle);
                screenState.setPanelBundle(PanelType.OPTIONS, colorSelectionBundle);
                screen.onAction(ActionType.GO_TO_SCREEN, Screen.COLOR_SELECTION, screenState);
            }
        } else { // Color circle selected
            // Extract color
            int selectedColor = colorItems.get(index).getShade();
            // Apply color to the selected point item
            colorItems.get(selectedPoint).setShade(selectedColor);
            view.showSelectedColor(selectedPoint);
            // Set color to line and params
            GradientType curType = gradientParams.getGradientType();
            // The editable preset is found by the params' current gradient type ordinal, so only
            // the gradient of the active type is updated.
            GradientData curGradient = gradientStops.get(curType.ordinal());
            if (selectedPoint == 0) {
                curGradient.startColor.set(selectedColor);
                gradientParams.setGradientColor1(selectedColor);
            } else {
                curGradient.endColor.set(selectedColor);
                gradientParams.setGradientColor2(selectedColor);
            }
            // The edited preset's index is passed to the view after its colors change.
            view.showProgress(curType.ordinal());
            // Send message to 'Gradient line'
            screen.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.UPDATE_GRADIENT_LINE));
            // Request render
            screen.requestRender();
        }

    }

    @Override
    public void onPresetSelected(int index, GradientData stop) {
        // Indices 0 and 1 are the editable presets themselves. For any other preset, its colors
        // and points are copied into the editable preset of the same type, so that entry reflects
        // the choice.
        if (index != 0 && index != 1) {
            // Extract colors
            GradientData curGradient = gradientStops.get(stop.type.ordinal());
            curGradient.startColor.set(stop.startColor);
            curGradient.endColor.set(stop.endColor);
            curGradient.startPoint.set(stop.startPoint);
            curGradient.endPoint.set(stop.endPoint);
            view.showProgress(stop.type.ordinal());
        }
        // Set params to layer renderer
        gradientParams.setGradientType(stop.type);
        gradientParams.setGradientColor1(stop.startColor);
        gradientParams.setGradientColor2(stop.endColor);
        gradientParams.setStartPoint(stop.type, stop.startPoint);
        gradientParams.setEndPoint(stop.type, stop.endPoint);
        // Send message to 'Gradient line'
        screen.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.UPDATE_GRADIENT_LINE));
        // Request render
        screen.requestRender();
    }

    /**
     * Same update path as a swatch tap, but the color comes from the dropper and the dropper state
     * is cleared first.
     */
    @Override
    public void onPositionPicked(int color) {
        // Stop color picking
        dropperActive = false;
        // Apply picked color to the selected point item
        colorItems.get(selectedPoint).setShade(color);
        // Set color to line and params
        int typeIndex = gradientParams.getGradientType().ordinal();
        GradientData curGradient = gradientStops.get(typeIndex);
        if (selectedPoint == 0) {
            curGradient.startColor.set(color);
            gradientParams.setGradientColor1(color);
        } else {
            curGradient.endColor.set(color);
            gradientParams.setGradientColor2(color);
        }
        view.showSelectedColor(selectedPoint);
        view.showProgress(typeIndex);
        // Send message to 'Gradient line'
        screen.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.UPDATE_GRADIENT_LINE));
        // Request render
        screen.requestRender();
    }

    /**
     * This save callback is used as the dropper toggle; onDestroy always sends HIDE_DROPPER,
     * whatever the toggle state.
     */
    @Override
    public void onSaveClicked() {
        // Toggle dropper
        dropperActive = !dropperActive;

        // Try to show/hide dropper
        screen.onAction(dropperActive ? ActionType.SHOW_DROPPER : ActionType.HIDE_DROPPER, this, null);
    }
}
