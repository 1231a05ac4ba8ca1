/*
 * Base for the panel that edits one effect. The constructor takes the canvas manager and effects
 * manager from the editor controller and keeps them, along with the controller itself, for
 * subclasses. Subclasses supply the effect, its parameters, the layout and the playground, and may
 * override the other defaults.
 */
package com.norvero.shapicalx.panels;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.effects.EffectsManager;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.ui.enums.PlaygroundName;

public abstract class EffectPanelController implements ActionListener {
    public EditorController activity;
    protected FboPool host;
    protected EffectsManager effects;

    /**
     * The controller must already return its canvas and effects managers here, because both are
     * read only once, at construction.
     */
    public EffectPanelController(@NonNull EditorController activity, @Nullable Bundle args) {
        this.host = activity.getCanvasManager();
        this.effects = activity.getEffectsManager();
        this.activity = activity;
    }

    public abstract void setup();

    public abstract EffectName getEffectName();

    public abstract EffectParams createEffectParams();

    public abstract int getLayoutRes();

    /**
     * By default a panel allows going back.
     */
    public boolean canGoBack() { return true; }

    /**
     * By default this is -1 unless a subclass overrides it.
     */
    public int getDefaultSelection() {
        return -1;
    }

    @Nullable
    public Bundle getInitialBundle() {
        return null;
    }

    public abstract PlaygroundName getPlayground();

    @Nullable
    public BaseObject getSelectedObject() {
        return null;
    }
}
