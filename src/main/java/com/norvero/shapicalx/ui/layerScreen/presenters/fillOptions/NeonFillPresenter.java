/*
 * Drives the neon fill options panel through the noise view contract: it reads the active layer's
 * neon params, shows a row of color circles whose first, larger circle mirrors the current neon
 * color, and routes slider, circle and dropper events back to the editor. Circle and eyedropper
 * colors are written straight into the params and followed by a render request, while intensity
 * goes through the controller as an effect-param action. showModel and attachView must both run
 * before onCreate, which uses the controller and the view.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Color;
import com.google.common.base.Preconditions;
import android.os.Bundle;

import static com.google.common.base.Preconditions.checkNotNull;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.NeonParams;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoisePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseView;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

public class NeonFillPresenter implements NoisePresenter, EditorController.DropperListener {

    private NoiseView view;
    private EditorController controller;
    private NeonParams params;

    // NEON

    private List<ColorCircleItem> circles = new ArrayList<ColorCircleItem>() {{
        // Index 0 is the big current-color circle; the small circles follow palette order, so
        // position n maps to palette entry n-1.
        add(new ColorCircleItem(DisplayConstants.colorCircleBigSize, Color.WHITE));
        for (String color : DisplayConstants.colorPalette)
            add(new ColorCircleItem(DisplayConstants.colorCircleSmallSize, Color.parseColor(color)));
    }};

    private static final int[] colors = {
            0xFFFF0000,
            0xFF00FF00,
            0xFF0000FF,
            0xFF000000,
            0xFF00FFFF,
            0xFFFFFF00,
            0xFFFF00FF};

    @Override
    public void onCreate() {
        // Both casts assume the active layer is an ObjectLayer whose first effect is neon;
        // anything else throws ClassCastException here.
        params = (NeonParams)((ObjectLayer)controller.getLayerManager().getActiveLayer()).getFirstEffectParams();

        // Color circles
        circles.get(0).setShade(params.getColor().toColor());

        // Intensity
        view.setNoiseScale(params.getIntensity());

        // Color list
        view.showNoiseTypes(circles);
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public void showModel(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public void onDestroy() {
        // Sends a hide whether or not the dropper was ever shown.
        controller.onAction(ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void attachView(NoiseView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean enabled) {}

    @Override
    public void onNoiseScaleChanged(float noiseScale) {
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, noiseScale);
    }

    /**
     * Holds the dropper toggle, because the reset button is reused to show and hide the
     * eyedropper.
     */
    private boolean dropperActive = false;

    @Override
    public void onNoiseReset() {
        dropperActive = !dropperActive;
        // The first press shows the dropper, the second hides it, and so on.
        controller.onAction(dropperActive ? ActionType.SHOW_DROPPER : ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void onPositionPicked(int color) {
        // Clearing the flag makes the next reset press show the dropper again rather than hide it.
        dropperActive = false;
        circles.get(0).setShade(color);
        view.selectNoise(0);
        params.setNeonColor(color);
        controller.requestRender();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public int getHeight() {
        return controller.getContext().getResources().getDimensionPixelSize(R.dimen.neonOptionsHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onPositionSelected(int position) {
        // Tapping the big circle opens the full color selection screen; the same bundle naming
        // NEON and its COLOR param goes to both the bottom and options panels.
        if (position == 0) { // Colors
            ScreenState step = new ScreenState(Screen.COLOR_SELECTION);
            Bundle bundle = new Bundle();
            bundle.putSerializable("activeEffect", EffectName.NEON);
            bundle.putSerializable("colorParamName", EffectParamName.COLOR);
            step.setPanelBundle(PanelType.BOTTOM, bundle);
            step.setPanelBundle(PanelType.OPTIONS, bundle);
            controller.onAction(ActionType.GO_TO_SCREEN, Screen.COLOR_SELECTION, step);
            return;
        }

        // Select color segment
        circles.get(0).setShade(circles.get(position).getShade());
        // After a small circle is tapped, its shade is copied into the big circle, which is then
        // highlighted. For example, position 3 gives palette entry 2.
        view.selectNoise(0);
        params.setNeonColor(circles.get(0).getShade());
        controller.requestRender();
    }

    @Override
    public void setVisible(boolean isVisible) {}
}
