/*
 * Runs the edit-effect panel for a shape or text object. It keeps a working target object and one
 * EffectParams per available effect, and installs the matching touch handler and tool controller
 * on the editor. The constructor chooses between two cases. One edits the active layer's object,
 * starting from its first effect's params. The other places a newly selected shape or text,
 * starting from default params. Later, panel actions queue param edits onto the GL thread.
 * CHANGE_EFFECT messages carry stroke settings across effects, and DRAW_RECT_CHANGED messages
 * centre the target in the panel's draw rect. getLayoutRes renders the target with the current
 * effect into an FBO and returns its texture id.
 */
package com.norvero.shapicalx.features.editshape;

import android.graphics.RectF;
import android.opengl.EGL14;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.SensorSource;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.base.ToolController;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.gesture.FillToolCache;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.panels.EffectPanelController;
import com.norvero.shapicalx.customlines.messages.DrawRectChangedMessage;
import com.norvero.shapicalx.panels.gradient.messages.ChangeEffectMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EffectEditPresenter extends EffectPanelController {
    /**
     * Index 0 is the starting effect for a newly placed object, and the constructor puts an entry
     * in effectParams for every name listed here.
     */
    private static final EffectName[] availableEffects = new EffectName[]{EffectName.FILL,
            EffectName.NEON, EffectName.NOISE_FILL, EffectName.MIRROR_FILL,
            EffectName.GRADIENT_FILL, EffectName.GRADIENT_X_FILL};
    /**
     * Package-private so EffectRenderTask can load this object's resource on the GL thread.
     */
    BaseObject target;
    private EditorController mainScreen;
    private EffectName currentEffect;
    /**
     * The current effect's entry is the same object that is handed to touch handlers, tool
     * controllers and GL tasks, so edits made through any of them land in one place.
     */
    private Map<EffectName, EffectParams> effectParams = new HashMap();
    /**
     * lineThickness and fillMode are the stroke settings carried from the outgoing effect to the
     * incoming one when the effect changes.
     */
    private float lineThickness;
    private FillMode fillMode;
    private FillEffectTouchHandler touchHandler;
    private RectF bounds = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    /**
     * When true, the next DRAW_RECT_CHANGED from the edit panel moves the target to the centre of
     * the rect. It is set for layer edits, for new text, and on every CHANGE_EFFECT.
     */
    private boolean needsReposition = false;
    /**
     * When false, getLayoutRes clears the rendered texture to transparent. Shapes start with a
     * preview, and for text it follows the keyboard state.
     */
    private boolean showPreview = false;

    public EffectEditPresenter(EditorController mainScreen, Bundle restoreData) {
        super(mainScreen, restoreData);
        this.mainScreen = mainScreen;
        if (mainScreen.getSelectedShape() == null && mainScreen.getTextEntity() == null) {
            // Nothing new to place: edit a copy of the active layer's object
            ObjectLayer objectLayer = ((ObjectLayer) mainScreen.getLayerManager().getActiveLayer());
            // Builds a new wrapper around the layer's shape or text entity instead of editing the
            // layer's own object.
            switch (objectLayer.getGObject().getObjectName()) {
                case SHAPE:
                    ShapeGObject shapeGObject = (ShapeGObject) objectLayer.getGObject();
                    ShapeBase shape = shapeGObject.getShape();
                    this.target = new ShapeGObject(shape);
                    ((ShapeGObject) this.target).setFillMode(shapeGObject.getFillMode());
                    break;
                case TEXT:
                    this.target = new TextObject(((TextObject) objectLayer.getGObject()).getTextEntity());
                    break;
            }
            // Only the layer's first effect is brought into the editor, and its params are taken
            // through copy() before being stored.
            this.currentEffect = (EffectName) objectLayer.getFirstEffect();
            EffectParams copy = objectLayer.getEffectParams(this.currentEffect).copy();
            this.effectParams.put(this.currentEffect, copy);
            // Gradient-X needs its controller and render mode installed immediately with real-time
            // on; other effects get their controller only when a CHANGE_EFFECT arrives.
            if (this.currentEffect == EffectName.GRADIENT_X_FILL) {
                copy.setParam(EffectParamName.GX_TIME, Float.valueOf(-1.0f));
                copy.setParam(EffectParamName.GX_REAL_TIME, Boolean.valueOf(true));
                ToolController toolController = this.effects.getController(this.currentEffect);
                if (toolController != null) {
                    toolController.setParams(this.effectParams.get(this.currentEffect));
                }
                // Called even when the lookup returned null, which installs no controller.
                mainScreen.setToolController(toolController);
                mainScreen.setRenderMode(this.effects.getEffect(this.currentEffect).getSortOrder());
            }
            this.needsReposition = true;
        } else {
            // A newly placed object always starts on the first available effect with default
            // params.
            this.currentEffect = availableEffects[0];
            this.effectParams.put(this.currentEffect, this.effects.getParams(this.currentEffect));
            if (mainScreen.getSelectedShape() != null) {
                this.target = new ShapeGObject(mainScreen.getSelectedShape());
                // The starting line thickness depends on the shape's class: defaultAngle when it
                // is a Shape, defaultLineWidth otherwise.
                this.effectParams.get(this.currentEffect).setParam(EffectParamName.LINE_THICKNESS,
                        (((ShapeGObject) this.target).getShape() instanceof Shape) ?
                                DisplayConstants.defaultAngle : DisplayConstants.defaultLineWidth);
            } else {
                this.target = new TextObject(mainScreen.getTextEntity());
                // New text starts as a solid fill and still needs centring once the draw rect is
                // known.
                this.effectParams.get(this.currentEffect).setParam(EffectParamName.FILL_MODE, FillMode.SOLID);
                this.needsReposition = true;
            }
        }
        // Fills in defaults for the other effects but skips the current one, so the params
        // prepared above are not overwritten.
        for (int i = 0; i < availableEffects.length; i++) {
            if (this.currentEffect != availableEffects[i]) {
                this.effectParams.put(availableEffects[i], this.effects.getParams(availableEffects[i]));
            }
        }
        // Mirror fill has no own stroke settings, so they are taken from the plain fill
        EffectParams effectParams = this.currentEffect != EffectName.MIRROR_FILL ?
                this.effectParams.get(this.currentEffect) : this.effectParams.get(EffectName.FILL);
        // Seeds the carried stroke settings from the params chosen above, so the first effect
        // change has values to pass on.
        this.lineThickness = effectParams.getFloat(EffectParamName.LINE_THICKNESS);
        this.fillMode = (FillMode) effectParams.getParam(EffectParamName.FILL_MODE);
        // Tap-to-toggle between solid and stroke is enabled only for plain shapes; text and other
        // shapes ignore taps.
        this.touchHandler = new FillEffectTouchHandler(mainScreen,
                this.target.getObjectName() == GObjectName.SHAPE && ((ShapeGObject) this.target).isPlainShape());
        // The handler writes into the current effect's params directly, so its pinch and tap edits
        // are seen by the renderer.
        this.touchHandler.setParams(this.effectParams.get(this.currentEffect));
        mainScreen.setTouchHandler(this.touchHandler);
        int w = this.host.getPlaygroundWidth();
        int h = this.host.getPlaygroundHeight();
        float density = this.host.getDensity();
        // Switches the editor to playground mode before placing the target; setup switches back to
        // layer mode when a layer screen is current.
        if (this.host.getTargetMode() != TargetMode.PLAYGROUND) {
            mainScreen.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.PLAYGROUND, null);
        }
        Position position = this.target.getPosition();
        // Provisional placement until the draw rect arrives: a 1080 x 1920 playground gives s =
        // 540 and x = 540, and y comes from the display constants scaled by density.
        position.s = ((float) Math.min(w, h)) / 2.0f;
        position.x = ((float) w) / 2.0f;
        position.y = (DisplayConstants.screenHeight - DisplayConstants.centerOffsetY) * density;
        this.showPreview = this.target.getObjectName() == GObjectName.SHAPE;
    }

    @Override
    public EffectName getEffectName() {
        return this.currentEffect;
    }

    @Override
    public void onAction(ActionType code, Object arg1, Object arg2) {
        switch (code) {
            case СHANGE_EFFECT_PARAM:
                // Targets the params of the effect that is current when the action arrives; the
                // change is applied later on the GL thread, and a render is requested right after
                // queuing.
                this.mainScreen.runOnGlThread(new SetEffectParamTask(this,
                        this.effectParams.get(this.currentEffect), arg1, arg2));
                this.mainScreen.requestRender();
                return;
            case СHANGE_EFFECT_PARAMS:
                // arg1 is expected to be an EffectParamName array and arg2 an Object array of
                // values in the same order.
                this.mainScreen.runOnGlThread(new SetEffectParamsTask(this, arg1, arg2,
                        this.effectParams.get(this.currentEffect)));
                this.mainScreen.requestRender();
                return;
            case MSG_TO_PLAYGROUND:
                if (arg1 instanceof Message) {
                    Message message = (Message) arg1;
                    switch (message.getType()) {
                        case CHANGE_EFFECT:
                            // Set before the same-effect check, so even reselecting the current
                            // effect recentres the target on the next draw rect.
                            this.needsReposition = true;
                            EffectName effectName = ((ChangeEffectMessage) message).getEffectName();
                            if (this.currentEffect != effectName) {
                                EffectParams newParams = this.effectParams.get(effectName);
                                // Mirror fill is skipped on both sides: FILL thickness 20, then
                                // MIRROR_FILL, then NEON gives NEON a thickness of 20.
                                if (this.currentEffect != EffectName.MIRROR_FILL) {
                                    EffectParams oldParams = this.effectParams.get(this.currentEffect);
                                    this.lineThickness = oldParams.getFloat(EffectParamName.LINE_THICKNESS);
                                    this.fillMode = (FillMode) oldParams.getParam(EffectParamName.FILL_MODE);
                                }
                                if (effectName != EffectName.MIRROR_FILL) {
                                    newParams.setParam(EffectParamName.LINE_THICKNESS, Float.valueOf(this.lineThickness));
                                    newParams.setParam(EffectParamName.FILL_MODE, this.fillMode);
                                }
                                this.currentEffect = effectName;
                                // Only effects that define GX_REAL_TIME have it switched on; other
                                // params are left as they are.
                                if (newParams.hasParam(EffectParamName.GX_REAL_TIME)) {
                                    newParams.setParam(EffectParamName.GX_REAL_TIME, Boolean.valueOf(true));
                                }
                                // An effect with its own painter gets that painter as the touch
                                // handler; otherwise the shared FillEffectTouchHandler is rebound
                                // to the new params.
                                FillToolCache cache = this.effects.getPainter(this.currentEffect);
                                if (cache != null) {
                                    cache.setParams(this.effectParams.get(this.currentEffect));
                                    this.mainScreen.setTouchHandler(cache);
                                } else {
                                    this.touchHandler.setParams(this.effectParams.get(this.currentEffect));
                                    this.mainScreen.setTouchHandler(this.touchHandler);
                                }
                                ToolController updateController = this.effects.getController(this.currentEffect);
                                if (updateController != null) {
                                    updateController.setParams(this.effectParams.get(this.currentEffect));
                                }
                                // Also called with null, which replaces the previous effect's
                                // controller with none.
                                this.mainScreen.setToolController(updateController);
                                this.mainScreen.setRenderMode(this.effects.getEffect(this.currentEffect).getSortOrder());
                                this.mainScreen.requestRender();
                                return;
                            }
                            return;
                        case DRAW_RECT_CHANGED:
                            DrawRectChangedMessage msg = (DrawRectChangedMessage) message;
                            // Rects from other panels are ignored.
                            if (msg.getPanelName() == PanelName.CP_EDIT_SHAPE) {
                                RectF handleRect = msg.getRect();
                                if (this.needsReposition) {
                                    // Center the object in the draw rect, flipping y to GL coordinates
                                    Position position = this.target.getPosition();
                                    float d = this.host.getDensity();
                                    // With density 2 and a 1600 px playground (800 units), a rect
                                    // with left 50, width 300, top 100 and height 200 gives x =
                                    // (50 + 150) * 2 = 400 and y = (800 - 100 - 100) * 2 = 1200.
                                    float playgroundHeight = ((float) this.host.getPlaygroundHeight()) / d;
                                    position.x = (handleRect.left + (handleRect.width() / 2.0f)) * d;
                                    position.y = (playgroundHeight - handleRect.top - (handleRect.height() / 2.0f)) * d;
                                    // bounds is kept in pixels, unlike handleRect.
                                    this.bounds.set(handleRect.left * d, handleRect.top * d, handleRect.right * d, handleRect.bottom * d);
                                    if (this.target.getObjectName() == GObjectName.TEXT) {
                                        // Text gets a square area of 80% of the rect's shorter
                                        // side: a 600 x 400 px rect gives a 320 px square and a
                                        // scale of 320.
                                        float dim = Math.min(this.bounds.width(), this.bounds.height()) * 0.8f;
                                        RectF area = new RectF(0.0f, 0.0f, dim, dim);
                                        position.s = dim;
                                        ((TextObject) this.target).setBounds(area);
                                    }
                                }
                                if (this.target.getObjectName() == GObjectName.TEXT) {
                                    // Recomputed on every rect change for text, so the preview is
                                    // hidden while the soft keyboard is showing.
                                    this.showPreview = !Utils.isKeyboardActive(((MainActivity) this.mainScreen.getActivity()));
                                }
                                // The touch handler receives the rect as sent, without the density
                                // scaling applied to bounds.
                                this.touchHandler.setBounds(handleRect);
                                this.mainScreen.requestRender();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public EffectParams createEffectParams() {
        // Returns the live map entry rather than a copy, so callers edit the current effect's
        // params in place.
        return this.effectParams.get(this.currentEffect);
    }

    @Override
    public int getDefaultSelection() {
        return 0;
    }

    @Override
    public BaseObject getSelectedObject() {
        return this.target;
    }

    @Override
    public PlaygroundName getPlayground() {
        return PlaygroundName.EDIT_SHAPE;
    }

    @Override
    public int getLayoutRes() {
        EffectBase effect = this.effects.getEffect(this.currentEffect);
        // The effect is disabled and given the current params before the target is rendered into
        // an FBO through it.
        effect.setEnabled(false);
        effect.applyParams(effectParams.get(currentEffect));
        FboTarget effectTarget = effect.createEffectParams(this.target);
        if (!showPreview) {
            // With the preview off, the rendered content is cleared to transparent black, so the
            // returned texture shows nothing.
            effectTarget.clearWithColor(0.0f, 0.0f, 0.0f, 0.0f);
        }
        this.host.markFree(effectTarget);
        return effectTarget.getTextureId();
    }

    @Override
    public void setup() {
        Screen currentScreen = this.mainScreen.getScreenRouter().getCurrentScreen();
        // Layer screens get layer target mode back, undoing the switch to playground mode made in
        // the constructor.
        if (currentScreen == Screen.LAYER || currentScreen == Screen.LAYERS) {
            this.mainScreen.onAction(ActionType.CHANGE_TARGET_MODE, TargetMode.LAYER, null);
        }
        // Clears the touch handler, the sensor listener and the render mode set during editing.
        this.mainScreen.setTouchHandler((TouchHandlerBase) null);
        this.mainScreen.setSensorListener((SensorSource) null);
        this.mainScreen.setRenderMode(0);
        // GL resources may only be touched on the GL thread
        if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
            // With a GL context already current on this thread, the resource is loaded
            // immediately; otherwise EffectRenderTask loads it on the GL thread.
            this.target.getResource();
        } else {
            this.mainScreen.runOnGlThread(new EffectRenderTask(this));
        }
    }
}
