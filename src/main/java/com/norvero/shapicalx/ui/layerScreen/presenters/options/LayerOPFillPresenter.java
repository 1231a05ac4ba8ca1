/*
 * Drives the fill choice for an object layer: which of six fill effects the layer uses, the
 * parameters each one holds, and which touch handler edits it. loadLayer gets a fresh parameter
 * set for every fill from the controller, swaps in the layer's own parameters for its current fill
 * and builds a FillTool for the layer's object. selectEffect removes the old effect from the
 * layer, carries line thickness and fill mode to the new one and adds it, while handleEvent
 * switches touch handlers, reloads on layer changes and tracks the lock flag. onClose hands the
 * chosen effect back to the controller and rebinds the layer. attach must run first, and the view
 * must be attached before onPanelShown, selectEffect or events reach it.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientXEffectParams;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.effects.tools.EffectTouchHandler;
import com.norvero.shapicalx.effects.tools.FillTool;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.EffectLayer;
import com.norvero.shapicalx.objects.GObject;
import com.norvero.shapicalx.objects.ShapeObject;
import com.norvero.shapicalx.ui.common.messages.TouchHandlerMessage;
import com.norvero.shapicalx.ui.community.ActionEvent;
import com.norvero.shapicalx.ui.community.MessageEvent;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerList.messages.LayerListMessage;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.FillOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.FillOptionsView;
import com.norvero.shapicalx.ui.layerScreen.enums.TouchHandlerType;
import com.norvero.shapicalx.ui.panels.messages.MirrorParamsMessage;

import java.util.HashMap;
import java.util.Map;

import static com.norvero.shapicalx.enums.EffectName.FILL;
import static com.norvero.shapicalx.enums.EffectName.GRADIENT_FILL;
import static com.norvero.shapicalx.enums.EffectName.GRADIENT_X_FILL;
import static com.norvero.shapicalx.enums.EffectName.MIRROR_FILL;
import static com.norvero.shapicalx.enums.EffectName.NEON;
import static com.norvero.shapicalx.enums.EffectName.NOISE_FILL;

public class LayerOPFillPresenter implements
        FillOptionsPresenter {

    /**
     * False while a locked Gradient X type is chosen; showPanels then opens the store instead of
     * leaving.
     */
    protected boolean unlocked = true;

    private EditorController screen;

    private FillOptionsView view;

    private EffectLayer activeLayer;

    private FillTool fillTool;

    /**
     * Set on APP_DESTROYED so onClose skips refreshing and rebinding the layer.
     */
    private boolean destroyed = false;

    private static final EffectName[] fillEffects = {FILL, NEON, NOISE_FILL,
            MIRROR_FILL, GRADIENT_FILL, GRADIENT_X_FILL};

    /**
     * Tools panel that showToolsPanel opens for each fill; it covers all six fillEffects.
     */
    private final Map<EffectName, PanelName> panelNames = new HashMap<EffectName, PanelName>() {
        {
            put(FILL, PanelName.COLOR_OPTIONS);
            put(NEON, PanelName.NEON_OPTIONS);
            put(NOISE_FILL, PanelName.NOISE_OPTIONS);
            put(MIRROR_FILL, PanelName.MIRROR_OPTIONS);
            put(GRADIENT_FILL, PanelName.GRADIENT_OPTIONS);
            put(GRADIENT_X_FILL, PanelName.GRADIENT_X_OPTIONS);
        }
    };

    private EffectName currentEffect = FILL;
    /**
     * One params object per fill, so a fill's settings are kept when switching away and back while
     * the same layer stays loaded.
     */
    private Map<EffectName, EffectParams> effectParams = new HashMap<>();

    private void showToolsPanel() {
        screen.dispatch(ActionType.CHANGE_PANEL,
                PanelType.TOOLS, panelNames.get(currentEffect));
    }

    /**
     * Last line thickness and fill mode taken from a fill that has them, copied into the next fill
     * chosen.
     */
    private float lineThickness;
    private FillMode fillMode;

    private void loadLayer(EffectLayer layer) {
        activeLayer = layer;
        currentEffect = activeLayer.getFillEffect();
        // The map is replaced wholesale, so settings of unselected fills are dropped whenever a
        // layer is loaded.
        effectParams = screen.createEffectParams(fillEffects);
        // The current fill starts from the layer's own params rather than the fresh set just
        // created.
        effectParams.put(currentEffect, activeLayer.getFillParams());

        GradientXEffectParams gradientXParams = ((GradientXEffectParams) effectParams.get(GRADIENT_X_FILL));
        // Gradient X params are enabled on every load; onClose disables them when leaving with
        // Gradient X current.
        gradientXParams.setEnabled(true);
        if (currentEffect == GRADIENT_X_FILL) {
            // This handler stays only while a selection exists; otherwise the FillTool set at the
            // end of loadLayer replaces it.
            screen.setTouchHandler(gradientXParams.getTouchHandler());
            gradientXParams.setValue(EffectParamName.GX_TEXTURE, null);
        }

        // A missing mirror center defaults to the canvas center, so mirror fill always has one.
        if (((MirrorFillParams)effectParams.get(MIRROR_FILL)).getMirrorCenter() == null)
            ((MirrorFillParams)effectParams.get(MIRROR_FILL)).setMirrorCenter(
                    screen.getProject().getCanvas().getCenter());

        // mirror fill has no own line thickness, take the plain fill's one
        lineThickness = currentEffect == MIRROR_FILL ? effectParams.get(FILL).getFloat(EffectParamName.LINE_THICKNESS) :
                effectParams.get(currentEffect).getFloat(EffectParamName.LINE_THICKNESS);

        // mirror fill has no own fill mode, take the plain fill's one
        fillMode = currentEffect == MIRROR_FILL ? (FillMode) effectParams.get(FILL).getValue(EffectParamName.FILL_MODE) :
                (FillMode) effectParams.get(currentEffect).getValue(EffectParamName.FILL_MODE);
        screen.getProject().setSelectedEffect(currentEffect);
        GObject object = activeLayer.getObject();
        // The second argument is true only for a closed shape; text and open shapes give false.
        fillTool = new FillTool(screen, object.getName() == GObjectName.SHAPE &&
                ((ShapeObject) object).isClosed());
        fillTool.setObject(object);

        fillTool.setParams(effectParams.get(currentEffect));

        if (screen.getSelection() == null) {
            screen.setTouchHandler(fillTool);
        }
    }

    /**
     * Needs the view; it marks the current fill and disables mirror fill for text and open shapes.
     */
    private void setupCurrentEffect() {
        showToolsPanel();
        view.setPanelSelected(currentEffect, true);

        GObject object = activeLayer.getObject();
        if (object.getName() == GObjectName.TEXT ||
                (object.getName() == GObjectName.SHAPE && !((ShapeObject)object).isClosed())) {
            view.setPanelEnabled(EffectName.MIRROR_FILL, false);
        }
    }

    @Override
    public void attachView(FillOptionsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override public void setEnabled(boolean enabled) {

    }

    @Override public void setVisible(boolean visible) {

    }

    @Override public void attach(EditorController controller) {
        screen = controller;
        loadLayer((EffectLayer) screen.getProject().getActiveLayer());
    }

    @Override public void restoreState(Bundle state) {
    }

    @Override public Bundle getSnapshot() {
        return null;
    }

    @Override public boolean handleEvent(ActionEvent event) {
        switch (event.getType()) {
            case BACK_PRESSED: {
                showPanels();
                return true;
            }

            case CHANGE_EFFECT_TOUCH_HANDLER: {
                TouchHandlerType type = ((TouchHandlerMessage) event).getHandlerType();
                // The FillTool handles object touches and is also the fallback when the current
                // fill has no tool of its own; both paths hand over the current fill's params
                // first.
                if (type == TouchHandlerType.OBJECT ||
                        screen.getEffectLibrary().getEffectTool(currentEffect) == null) {
                    fillTool.setParams(effectParams.get(currentEffect));
                    screen.setTouchHandler(fillTool);
                } else {
                    EffectTouchHandler handler = screen.getEffectLibrary().getEffectTool(currentEffect);
                    handler.setParams(effectParams.get(currentEffect));
                    screen.setTouchHandler(handler);
                }

                return true;
            }

            case APP_DESTROYED: {
                destroyed = true;
                return true;
            }

            case ACTIVE_LAYER_CHANGED: {
                // Only object layers are reloaded, which keeps the EffectLayer cast valid; other
                // layer types leave the old layer loaded, yet the event is still consumed.
                if (screen.getProject().getActiveLayer().getType() == LayerType.OBJECT) {
                    EffectLayer effectLayer = (EffectLayer) screen.getProject().
                            getActiveLayer();
                    loadLayer(effectLayer);

                    setupCurrentEffect();
                }
                return true;
            }

            case LOCK_NEXT: {
                boolean lock = ((MirrorParamsMessage)event).isLocked();
                // Acts only on a change: lock true while unlocked makes unlocked false and updates
                // the view, whereas lock true while already locked does nothing.
                if (lock == unlocked) {
                    unlocked = !lock;
                    view.setUnlocked(unlocked);
                }

                return true;
            }
        }
        return false;
    }

    @Override public void showPanels() {
        // Back while locked opens the store and keeps this panel open.
        if (unlocked) {
            screen.dispatch(ActionType.SHOW_BOTTOM_PANEL, null, null);
            screen.dispatch(ActionType.CHANGE_PANEL,
                    PanelType.CONTROLS, PanelName.NONE);
            screen.dispatch(ActionType.CHANGE_PANEL,
                    PanelType.TOOLS, PanelName.TOOLS_PANEL);
            screen.dispatch(ActionType.CHANGE_PANEL,
                    PanelType.OPTIONS, PanelName.NONE);
        } else {
            screen.dispatch(ActionType.SHOW_STORE, null, null);
        }
    }

    @Override public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.layerFillOPHeight);
    }

    @Override public void selectEffect(EffectName effect) {
        // Picking the current fill again does nothing.
        if (effect != currentEffect) {
            view.setPanelSelected(currentEffect, false);
            view.setPanelSelected(effect, true);
            // The old effect leaves the layer before the new one is added.
            activeLayer.removeEffect(currentEffect);

            // line thickness and fill mode carry over between fills, mirror fill has none
            if (currentEffect != MIRROR_FILL) {
                // Example: FILL at thickness 5, then NEON gives NEON thickness 5; FILL, then
                // MIRROR_FILL, then NEON also gives NEON 5, because leaving mirror fill does not
                // touch lineThickness.
                lineThickness = effectParams.get(currentEffect).getFloat(EffectParamName.LINE_THICKNESS);

                fillMode = (FillMode) effectParams.get(currentEffect).getValue(EffectParamName.FILL_MODE);
            } else {
                // Leaving mirror fill keeps the thickness and mode saved before it and brings the
                // width slider back.
                screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new MessageEvent(MsgType.SHOW_WIDTH_SLIDER));
            }

            if (effect != MIRROR_FILL) {
                effectParams.get(effect).setValue(EffectParamName.LINE_THICKNESS, lineThickness);
                effectParams.get(effect).setValue(EffectParamName.FILL_MODE, fillMode);
            } else {
                // Mirror fill hides the width slider because it takes no thickness.
                screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new MessageEvent(MsgType.HIDE_WIDTH_SLIDER));
            }

            activeLayer.addEffect(effect, effectParams.get(effect));
            // Uses the old fill, still held in currentEffect, to hide the gradient line before the
            // new fill may show it.
            if (currentEffect == GRADIENT_FILL) {
                screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new MessageEvent(MsgType.HIDE_GRADIENT_LINE));
            }
            if (effect == GRADIENT_FILL) {
                screen.dispatch(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                        new MessageEvent(MsgType.SHOW_GRADIENT_LINE));
            }

            currentEffect = effect;
            screen.getProject().setSelectedEffect(currentEffect);
            // Gradient X only re-enables its params here, while other fills get the library's
            // handler; with no selection both are overridden by the FillTool just below.
            if (currentEffect == GRADIENT_X_FILL) {
                ((GradientXEffectParams) effectParams.get(GRADIENT_X_FILL)).setEnabled(true);
            } else {
                screen.setTouchHandler(screen.getEffectLibrary().getTouchHandler(currentEffect));
            }

            if (screen.getSelection() == null) {
                fillTool.setParams(effectParams.get(currentEffect));
                screen.setTouchHandler(fillTool);
            }

            showToolsPanel();
            screen.redraw();
        }
    }

    @Override public void onPanelShown() {
        setupCurrentEffect();
    }

    @Override public void onClose() {
        // Resets the active panel before deciding what to hand back.
        screen.setActivePanel(0);
        // OPEN_PROJECT returns early and skips the layer refresh; LAYER clears the selected effect
        // and, having no break, also runs the LAYERS case; any other top screen goes straight to
        // the refresh.
        switch(screen.getScreenStack().top()) {
            case OPEN_PROJECT: {
                return;
            }
            case LAYER: {
                screen.getProject().setSelectedEffect(EffectName.NONE);
            }
            case LAYERS: {
                if (currentEffect == GRADIENT_X_FILL) {
                    ((GradientXEffectParams) effectParams.get(GRADIENT_X_FILL)).setEnabled(false);
                }
                // Hands the chosen fill back to the controller.
                screen.setCurrentEffect(currentEffect);
            }
        }

        if (!destroyed) {
            // Unbinding then binding makes the layer manager take up the refreshed layer; the
            // layer list then gets a message with the layer's id, and the canvas redraws.
            activeLayer.refresh();
            screen.getLayerManager().unbind(activeLayer);
            screen.getLayerManager().bind(activeLayer);
            screen.send(ActionType.MSG_TO_LAYER_LIST,
                    new LayerListMessage(activeLayer.getId()), null);
            screen.redraw();
        }

        Log.d("DDDDDDDDD", "2");
    }

    @Override public Bitmap getPreview() {
        return screen.getPreviewBitmap();
    }
}
