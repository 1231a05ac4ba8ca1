/*
 * Builds the list of effects that can be added to the active layer and opens the screen of the one
 * tapped. attach filters a fixed candidate list by layer type and image mask, turning the result
 * into button items. availableEffects and items stay parallel, so a tapped position maps straight
 * to an effect and then through effectScreens to a screen. The presenter caches the layer type and
 * mask state it last built for and rebuilds only when an active-layer change alters either. attach
 * must run before showItems or onItemClicked, and attachView before setEnabled or any rebuild that
 * reaches the view.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.EffectLibrary;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.common.ColorItem;
import com.norvero.shapicalx.ui.common.items.ButtonItem;
import com.norvero.shapicalx.ui.common.items.OptionItem;
import com.norvero.shapicalx.ui.community.ActionEvent;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.AddEffectOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.AddEffectOptionsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norvero.shapicalx.enums.EffectName.BLUR;
import static com.norvero.shapicalx.enums.EffectName.BRUSH;
import static com.norvero.shapicalx.enums.EffectName.DISTORTION;
import static com.norvero.shapicalx.enums.EffectName.GLOW;
import static com.norvero.shapicalx.enums.EffectName.PIXELATE;
import static com.norvero.shapicalx.enums.EffectName.SHADOW;

public class LayerOPAddEffectPresenter implements
        AddEffectOptionsPresenter, ColorItem {

    private List<OptionItem> items;

    private EditorController screen;

    private AddEffectOptionsView view;

    /**
     * Candidate effects in display order; the offered list keeps this order with some entries
     * dropped.
     */
    private static final EffectName[] effectNames = {PIXELATE, GLOW, SHADOW,
            DISTORTION, BRUSH, BLUR
    };

    /**
     * Effects currently offered, index-aligned with items.
     */
    private List<EffectName> availableEffects;

    private LayerType layerType; // текущий layer type
    private boolean imageHasMask; // переменная сохраняет параметры слоя с которым работали в прошлый момент времени

    /**
     * Every candidate has an entry, so the lookup in onItemClicked finds a screen for any offered
     * effect.
     */
    private static final Map<EffectName, Screen> effectScreens = new HashMap<EffectName, Screen>() {
        {
            put(PIXELATE, Screen.PIXELATE);
            put(GLOW, Screen.GLOW);
            put(SHADOW, Screen.SHADOW);
            put(DISTORTION, Screen.DISTORTION);
            put(BRUSH, Screen.BRUSH);
            put(BLUR, Screen.BLUR);
        }
    };

    @Override
    public void resetPanels() {
        // Shows the bottom panel and clears the controls and options panels, which closes this
        // options view.
        screen.dispatch(ActionType.SHOW_BOTTOM_PANEL, null, null);
        screen.dispatch(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
        screen.dispatch(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
    }

    /**
     * Besides returning the list, this refreshes layerType and imageHasMask from the active layer,
     * which the change check in handleEvent relies on. Example: on an image layer with a mask,
     * every OBJECT-targeted effect and GLOW are skipped; on an OBJECT layer no effect is skipped.
     */
    private List<EffectName> computeAvailableEffects() {
        List<EffectName> effectList = new ArrayList<>();
        EffectLibrary library = screen.getEffectLibrary();
        Layer layer = screen.getProject().getActiveLayer();
        layerType = layer.getType();
        // The ImageLayer cast happens only after the IMAGE check succeeds, by short-circuit
        // evaluation.
        imageHasMask = layerType == LayerType.IMAGE && ((ImageLayer) layer).hasMask();

        for (int i = 0; i < effectNames.length; i++) {
            EffectName name = effectNames[i];
            if (library.getEffect(name).getTarget() == EffectTarget.OBJECT && layerType != LayerType.OBJECT)
                continue;
            if (layerType == LayerType.IMAGE && imageHasMask && name == GLOW)
                continue;

            effectList.add(name);
        }

        return effectList;
    }

    private List<OptionItem> buildItems() {
        // Assigned here so availableEffects always matches the items returned.
        availableEffects = computeAvailableEffects();

        List<OptionItem> list = new ArrayList<>();
        for (EffectName effectName : availableEffects) {
            list.add(new ButtonItem(effectName.getStringResource(),
                    effectName.getImageResource()));
        }
        return list;
    }

    @Override
    public void attachView(AddEffectOptionsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override public void setVisible(boolean visible) {

    }

    @Override
    public void onClose() {
    }

    @Override public void attach(EditorController controller) {
        screen = controller;
        items = buildItems();
    }

    @Override public void restoreState(Bundle state) {

    }

    @Override public Bundle getSnapshot() {
        return null;
    }

    @Override public boolean handleEvent(ActionEvent event) {
        switch (event.getType()) {
            case BACK_PRESSED: {
                // Consumes the back press after closing the panels.
                resetPanels();
                return true;
            }

            case ACTIVE_LAYER_CHANGED: {
                Layer layer = screen.getProject().getActiveLayer();

                // The ImageLayer cast is reached only when the cached type equals the new layer's
                // type and is IMAGE, so the new layer is an image layer. A rebuild already
                // refreshes the cached fields, so the two assignments below matter only when no
                // rebuild happened.
                if (layerType != layer.getType() || (layerType == LayerType.IMAGE && imageHasMask != ((ImageLayer)layer).hasMask())) {
                    items = buildItems();
                    view.setItems(items);
                }
                layerType = layer.getType();
                imageHasMask = layerType == LayerType.IMAGE && ((ImageLayer)layer).hasMask();

                return true;
            }
        }

        return false;
    }

    @Override public void showItems() {
        view.setItems(items);
    }

    @Override public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.layerAddEffectOPHeight);
    }

    @Override public void onItemClicked(int position) {
        // position must be valid for the last built list; the local screen shadows the controller
        // field, hence this.screen on the dispatch.
        EffectName effectName = availableEffects.get(position);
        Screen screen = effectScreens.get(effectName);
        this.screen.dispatch(ActionType.GO_TO_SCREEN, screen, null);
    }
}
