/*
 * Records what one editor screen shows: the panel in each of five slots, an optional bundle per
 * slot, extras, the playground, the active effect, a pending parameter and a dirty flag. The first
 * constructor seeds everything from the screen's defaults. The second makes a copy whose panel
 * maps can change without changing the source.
 */
package com.norvero.shapicalx.panels;

import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;

import java.util.HashMap;
import java.util.Map;

public class ScreenState {
    private Map<PanelType, PanelName> panels;
    private Map<PanelType, Bundle> panelBundles;

    private boolean dirty;

    private Bundle extras;
    private PlaygroundName playground;
    private Pair<EffectParamName, Object> pendingParam;
    private EffectName effect;
    private Screen screen;


    /**
     * Every slot starts with the screen's default panel, and its bundle starts as null.
     */
    public ScreenState(Screen screen) {
        this.panels = new HashMap<>();

        this.panelBundles = new HashMap<>();

        this.dirty = false;
        this.panels.put(PanelType.TOP, screen.getDefaultTopPanel());
        this.panels.put(PanelType.BOTTOM, screen.getDefaultBottomPanel());
        this.panels.put(PanelType.CONTROLS, screen.getDefaultControlsPanel());
        this.panels.put(PanelType.OPTIONS, screen.getDefaultOptionsPanel());
        this.panels.put(PanelType.TOOLS, screen.getDefaultToolsPanel());

        // The bundle keys are present with null values, so getPanelBundle returns null for these
        // five slots until a bundle is set.
        this.panelBundles.put(PanelType.TOP, null);
        this.panelBundles.put(PanelType.BOTTOM, null);
        this.panelBundles.put(PanelType.CONTROLS, null);
        this.panelBundles.put(PanelType.OPTIONS, null);
        this.panelBundles.put(PanelType.TOOLS, null);
        this.extras = null;
        // The playground and effect come from the screen, and the pending param starts null.
        this.playground = screen.getPlayground();
        this.effect = screen.getActiveEffect();

        this.screen = screen;
    }

    /**
     * The maps are new, but the bundles, extras and other values they hold are the same objects as
     * in the source. The dirty flag and pending param are not copied, so the copy starts clean
     * with no pending param.
     */
    public ScreenState(ScreenState src) {
        this.panels = new HashMap<>();
        this.panels.putAll(src.panels);

        this.panelBundles = new HashMap<>();
        this.panelBundles.putAll(src.panelBundles);

        this.extras = src.getExtras();
        this.playground = src.getPlayground();
        this.effect = src.getEffect();
        this.screen = src.getScreen();
    }

    public EffectName getEffect() {
        return effect;
    }

    /**
     * Returns null for a type with no panel put into the map.
     */
    public PanelName getPanel(PanelType pos) {
        return panels.get(pos);
    }

    public void setExtras(@Nullable Bundle extras) {
        this.extras = extras;
    }

    public void setPendingParam(@Nullable Pair<EffectParamName, Object> pendingParam) {
        this.pendingParam = pendingParam;
    }

    public void setEffect(EffectName effect) {
        this.effect = effect;
    }

    public void setPanelBundle(PanelType type, Bundle bundle) {
        this.panelBundles.put(type, bundle);
    }

    public void setPanel(PanelType type, PanelName panel) {
        this.panels.put(type, panel);
    }

    public void setPlayground(PlaygroundName playground) {
        this.playground = playground;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Bundle getPanelBundle(PanelType pos) {
        return panelBundles.get(pos);
    }

    public Pair<EffectParamName, Object> getPendingParam() {
        return pendingParam;
    }

    public PlaygroundName getPlayground() {
        return playground;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Screen getScreen() {
        return screen;
    }

    public boolean isDirty() {
        return dirty;
    }
}
