/*
 * Edits a neon effect's color and intensity on the active layer. Position 0 of the options list is
 * a slot showing the current color, and the preset colors follow it. Tapping the slot opens the
 * color selection screen. Tapping a preset, or picking a color with the dropper, copies that color
 * into the slot and the effect parameter, then redraws. refresh must run before any color change,
 * because it loads intensityParam from the active layer. Intensity is sent as a dispatched action
 * and is not set on the parameter directly.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Color;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.NeonEffectParam;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.EffectLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.ScreenDescriptor;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.events.ActionEvent;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NeonOptionsContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NeonOptionsView;
import com.norvero.shapicalx.ui.panels.items.ColorItem;
import com.norvero.shapicalx.utils.AlphaValues;
import com.norvero.shapicalx.EditorController;

import java.util.ArrayList;
import java.util.List;

public class NeonOptionsPresenter implements NeonOptionsContract, EditorController.DropperListener {

    private NeonEffectParam intensityParam;

    private NeonOptionsView view;
    private EditorController editor;
    private boolean dropperActive = false;

    /**
     * The slot starts with the placeholder color -1; refresh overwrites it with the effect's real
     * color.
     */
    private List<ColorItem> options = new ArrayList<ColorItem>() {{
        add(new ColorItem(AlphaValues.COLOR_SLOT_ITEM, -1));
        for (String colorString : AlphaValues.PRESET_COLORS)
        {
            add(new ColorItem(AlphaValues.COLOR_PRESET_ITEM, Color.parseColor(colorString)));
        }
    }};

    @Override
    public void onColorPicked(int color)
    {
        // Clearing the flag means the next toggleDropper call dispatches SHOW_DROPPER again.
        dropperActive = false;
        options.get(0).setColor(color);
        view.notifyItemChanged(0);

        intensityParam.setColor(color);
        editor.invalidate();
    }

    @Override
    public int getHeight() {
        return editor.getContext().getResources().getDimensionPixelSize(R.dimen.neonOptionsHeight);
    }

    @Override
    public void toggleDropper()
    {
        // The flag is flipped first, so each call dispatches the opposite of the previous one,
        // starting with SHOW_DROPPER.
        dropperActive = !dropperActive;
        editor.dispatchAction(dropperActive ? ActionType.SHOW_DROPPER : ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void onDetach()
    {
        // HIDE_DROPPER is dispatched even when the dropper is not showing, and dropperActive keeps
        // its value.
        editor.dispatchAction(ActionType.HIDE_DROPPER, this, null);
    }

    @Override
    public void onOptionClicked(int position) {
        if (position == 0) {
            // The same bundle, naming the NEON effect and its COLOR parameter, goes to both the
            // bottom and the options panels of the color screen.
            ScreenDescriptor descriptor = new ScreenDescriptor(Screen.COLOR_SELECTION);

            Bundle bundle = new Bundle();
            bundle.putSerializable("activeEffect", EffectName.NEON);
            bundle.putSerializable("colorParamName", EffectParamName.COLOR);

            descriptor.setPanelBundle(PanelType.BOTTOM, bundle);
            descriptor.setPanelBundle(PanelType.OPTIONS, bundle);

            editor.dispatchAction(ActionType.GO_TO_SCREEN, Screen.COLOR_SELECTION, descriptor);
        } else {
            // The parameter then reads its color back from the slot, so the slot and the effect
            // stay equal.
            int newColor = options.get(position).getColor();
            options.get(0).setColor(newColor);
            view.notifyItemChanged(0);

            intensityParam.setColor(options.get(0).getColor());
            editor.invalidate();
        }
    }

    @Override
    public void refresh()
    {
        Layer layer = editor.getDocument().getActiveLayer();
        // Both casts throw ClassCastException unless the active layer is an EffectLayer carrying a
        // NeonEffectParam.
        intensityParam = (NeonEffectParam) ((EffectLayer) layer).getEffectParam();
        options.get(0).setColor(intensityParam.getColor().toColor());
        view.setIntensity(intensityParam.getIntensity());
        view.setOptions(options);
    }

    @Override
    public void onIntensityChanged(float intensity) {
        // The value goes to the editor under EffectParamName.INTENSITY and is not written to
        // intensityParam directly.
        editor.dispatchAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, intensity);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void restoreState(Bundle savedState) {
    }

    @Override
    public void onActiveChanged(boolean active) {
    }

    @Override
    public void attachView(NeonOptionsView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void attachEditor(EditorController editor)
    {
        this.editor = editor;
    }

    @Override
    public boolean handleEvent(ActionEvent event) {
        return false;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
