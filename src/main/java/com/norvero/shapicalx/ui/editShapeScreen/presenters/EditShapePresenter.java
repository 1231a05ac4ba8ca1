/*
 * Drives the edit-shape screen's canvas overlay. It tracks which fill effect is active and loads
 * that effect's stored parameters into the gradient or mirror controls of the attached view. Edits
 * the user makes on those controls go back to the EditorController as effect-parameter actions.
 * showModel must run before onCreate, because onCreate reads the controller, the settings and the
 * shape flags set there. Color, gradient-type, preset, tap and pinch events from other panels
 * arrive through onMessage. A delayed HideTipsTask calls back into showTips, and TipsGroupData
 * reads the view and controller fields to place and label the tips.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.MirrorFillEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.customlines.messages.DrawRectChangedMessage;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.panels.gradient.messages.ChangeEffectMessage;
import com.norvero.shapicalx.panels.gradient.messages.ChangeGradientTypeMessage;
import com.norvero.shapicalx.panels.gradient.messages.ChangePointTypeMessage;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.panels.gradient.messages.SetColorMessage;
import com.norvero.shapicalx.panels.gradient.messages.SetGradientPresetMessage;
import com.norvero.shapicalx.panels.gradient.contract.GradientEditPresenter;
import com.norvero.shapicalx.panels.gradient.contract.GradientEditView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.views.GradientLine;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.HashMap;
import java.util.Map;

import static com.google.common.base.Preconditions.checkNotNull;

public class EditShapePresenter implements GradientEditView {

    /**
     * Options panel shown for each fill effect. setEffect switches to it. MIRROR_FILL maps to
     * NONE, so it has no options panel. An effect missing from the map yields null.
     */
    public static final Map<EffectName, PanelName> effectPanels = new HashMap<EffectName, PanelName>() {
        {
            put(EffectName.FILL,            PanelName.OP_EDIT_SHAPE_FILL);
            put(EffectName.NEON,            PanelName.OP_EDIT_SHAPE_NEON);
            put(EffectName.NOISE_FILL,      PanelName.OP_EDIT_SHAPE_NOISE);
            put(EffectName.MIRROR_FILL,     PanelName.NONE);
            put(EffectName.GRADIENT_FILL,   PanelName.OP_EDIT_SHAPE_GRADIENT);
            put(EffectName.GRADIENT_X_FILL, PanelName.OP_EDIT_SHAPE_GRADIENT_X);
        }
    };

    private AppSettings settings;
    /**
     * The fields with no modifier are package-private so that HideTipsTask and TipsGroupData can
     * reach them.
     */
    NavigationState panel;
    EditorController screen;
    GradientEditPresenter view;
    private boolean isShape;
    Runnable hideTipsTask;
    private boolean tipsShown = false;
    private boolean tipsEnabled = true;
    /**
     * NONE until the first applyEffect. applyEffect treats NONE as "nothing to disable".
     */
    private EffectName currentEffect = EffectName.NONE;
    /**
     * Gradient endpoint whose color SET_COLOR messages edit. selectPoint changes it.
     */
    private GradientLine.PointType pointType = GradientLine.PointType.START;

    public EditShapePresenter() {
    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
        this.panel = screen.getScreenRouter();
        settings = screen.getPreferences();
        BaseObject baseObj = this.screen.getRenderer().getAnimation().getSelectedObject();
        // Tips are allowed for any SHAPE object. isShape also needs the object's shape to be a
        // Shape. The cast is reached only after the name check passes, because && short-circuits.
        tipsEnabled = baseObj.getObjectName() == GObjectName.SHAPE;
        isShape = baseObj.getObjectName() == GObjectName.SHAPE &&
                  ((ShapeGObject)baseObj).getShape() instanceof Shape;

    }

    @Override
    public void attachView(GradientEditPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void restoreState(Bundle state) {
        // do nothing
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        view.setPointPosition(screen.getSurfaceWidth(), screen.getSurfaceHeight(), screen.getMaxScale());
        if(isShape) {
            // Prefers the controller's selected shape and falls back to the active object's own
            // shape. Either way the object must be a ShapeGObject.
            Path path = (screen.getSelectedShape() != null) ?
                            screen.getSelectedShape().getPath() :
                            ((ShapeGObject)screen.getActiveObject()).getShape().getPath();
            // The clip path is scaled by the object's scale over the maximum. For example, s = 2
            // with maxScale = 4 gives 0.5.
            view.setClipPath(path, screen.getActiveObject().getPosition().s / screen.getMaxScale());
        }
        // If the active effect is NONE, applyEffect returns at once because currentEffect already
        // equals NONE, so no control is enabled.
        applyEffect(screen.getActiveEffectName());
        // Starts the delay after which tips may appear.
        scheduleHide();
    }

    @Override
    public void setLoading(boolean loading) {}

    public void setEnabled(boolean enable) {
        view.setEnabled(enable);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch(msg.getType()) {
            case SET_COLOR:
                HSL newColor = ((SetColorMessage) msg).getHsl();
                boolean isStartPoint = pointType == GradientLine.PointType.START;
                // GRADIENT_COLOR1 is paired with view.setEndColor and GRADIENT_COLOR2 with
                // view.setHsl. applyEffect and SET_GRADIENT_PRESET use the same pairing.
                EffectParamName paramName = isStartPoint ? EffectParamName.GRADIENT_COLOR1 : EffectParamName.GRADIENT_COLOR2;
                if (isStartPoint) view.setEndColor(newColor);
                else view.setHsl(newColor);
                view.reset();
                screen.onAction(ActionType.СHANGE_EFFECT_PARAM, paramName, newColor.toRGB());
                return true;
            case CHANGE_GRADIENT_TYPE:
                // Only the view changes here. The endpoints for the new type are read from the
                // params under that type's own point names, so each gradient type keeps its own
                // stored points.
                EffectParams gradEP = screen.getActiveEffectParams();
                GradientType type = ((ChangeGradientTypeMessage)msg).getGradientType();
                Point2f start = gradEP.getPoint2f(type.getStartPointParamName());
                Point2f end = gradEP.getPoint2f(type.getEndPointParamName());
                view.setGradientType(type);
                view.setPoints(start, end);
                view.reset();
                return true;
            case SET_GRADIENT_PRESET:
                GradientData data = ((SetGradientPresetMessage)msg).getPreset();
                view.setGradientType(data.type);
                view.setPoints(data.startPoint, data.endPoint);
                view.setEndColor(data.startColor);
                view.setHsl(data.endColor);
                view.reset();
                return true;
            // The first tap while tips are shown turns the tap tip off for good in settings. If
            // the pinch tip is still pending, it is hidden while the fill mode is SOLID and shown
            // otherwise.
            case WAS_TAP:
                if(tipsShown && settings.getBoolean("showTapToFillTip")) {
                    settings.setBoolean("showTapToFillTip", false);
                    screen.onAction(ActionType.REMOVE_TIP, "tapToFillTip", null);
                }
                if(tipsShown && settings.getBoolean("showPinchToAdjustTip")) {
                    FillMode mode = (FillMode) screen.getActiveEffectParams().getParam(EffectParamName.FILL_MODE);
                    screen.onAction((mode == FillMode.SOLID) ? ActionType.INVISIBLE_TIP : ActionType.VISIBLE_TIP,
                                                               "pinchToAdjust", null);
                }
                return true;
            case WAS_PINCH:
                // The first pinch while tips are shown turns the pinch tip off for good and
                // removes it.
                if(tipsShown && settings.getBoolean("showPinchToAdjustTip")) {
                    settings.setBoolean("showPinchToAdjustTip", false);
                    screen.onAction(ActionType.REMOVE_TIP, "pinchToAdjust", null);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removes visible tips, or cancels the pending task that would show them.
        hideTips();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {
        // do nothing
    }

    @Override
    public void setGradient(Point2f start, Point2f end, GradientType type) {
        // Both endpoints are written in one action, under the start and end param names that
        // belong to the given gradient type.
        screen.onAction(ActionType.СHANGE_EFFECT_PARAMS,
                        new EffectParamName[] {type.getStartPointParamName(), type.getEndPointParamName()},
                        new Object[]{start, end});
    }

    @Override
    public void selectPoint(GradientLine.PointType pointType) {
        // The options panel is told only when the selected endpoint actually changes.
        if(this.pointType != pointType) {
            this.pointType = pointType;
            screen.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new ChangePointTypeMessage(pointType));
        }
    }

    @Override
    public boolean hasGradient() {
        return isShape;
    }

    @Override
    public void setEffect(EffectName effect) {
        // Does nothing if the effect is already current. Otherwise it tells the playground, swaps
        // the options panel and resets tips. Mirror fill gets no new tip timer.
        if(currentEffect != effect) {
            screen.onAction(ActionType.MSG_TO_PLAYGROUND, new ChangeEffectMessage(effect), null);
            screen.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, effectPanels.get(effect));
            hideTips();
            if(effect != EffectName.MIRROR_FILL) scheduleHide();
            applyEffect(effect);
        }
    }

    private void applyEffect(EffectName effect) {
        // Guard for onCreate, which calls this directly without setEffect's check. The previous
        // effect's control is disabled before the new one is enabled.
        if(currentEffect == effect) return;
        if(currentEffect != EffectName.NONE) view.setEffectEnabled(currentEffect, false);
        currentEffect = effect;
        view.setEffectEnabled(currentEffect, true);
        // Gradient fill loads type, endpoints and both colors from the params before reset and
        // apply. Mirror fill loads scale and angle instead. Every other effect is only applied and
        // shown.
        switch (currentEffect) {
            case GRADIENT_FILL:
                EffectParams ep = screen.getActiveEffectParams();
                GradientType type = (GradientType) ep.getParam(EffectParamName.GRADIENT_TYPE);
                Point2f start = ep.getPoint2f(type.getStartPointParamName());
                Point2f end = ep.getPoint2f(type.getEndPointParamName());
                HSL startColor = ep.getRGB(EffectParamName.GRADIENT_COLOR1).toHSL();
                HSL endColor = ep.getRGB(EffectParamName.GRADIENT_COLOR2).toHSL();
                view.refresh();
                view.setPoints(start, end);
                view.setEndColor(startColor);
                view.setHsl(endColor);
                view.setGradientType(type);
                view.reset();
                view.apply();
                break;
            case MIRROR_FILL:
                EffectParams mep = screen.getActiveEffectParams();
                float scale = mep.getFloat(EffectParamName.MIRROR_SCALE);
                // The stored angle is negated for the view, and setGradientLine negates it again
                // on the way back, so the params and the view use opposite signs.
                float angle = -mep.getFloat(EffectParamName.MIRROR_ANGLE);
                view.onHide();
                view.setCenter(scale, angle);
                view.onShow();
                screen.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
                break;
            default:
                view.apply();
                view.onShow();
        }
    }

    final void showTips() {
        if(!tipsEnabled) return;
        // The tap tip needs a true Shape. Tips are shown only if at least one tip is still enabled
        // in settings.
        boolean showTapToFillTip = settings.getBoolean("showTapToFillTip") && isShape;
        boolean showPinchToAdjustTip = settings.getBoolean("showPinchToAdjustTip");
        if(showTapToFillTip || showPinchToAdjustTip) {
            tipsShown = true;
            screen.onAction(ActionType.SHOW_TIPS_GROUP, "editShapeCPTipsGroup",
                    new TipsGroupData(this, showTapToFillTip, showPinchToAdjustTip));
        }
    }

    private void hideTips() {
        // When tips are visible, the task has already run, so there is nothing to cancel.
        // Otherwise any still-pending task is removed from the controller.
        if(tipsShown) {
            tipsShown = false;
            screen.onAction(ActionType.REMOVE_TIP, "editShapeCPTipsGroup", null);
        }
        else if(hideTipsTask != null) {
            screen.removeCallbacks(hideTipsTask);
            hideTipsTask = null;
        }
    }

    private void scheduleHide() {
        // The task shows tips rather than hiding them. It fires 100 units after the scaled slide
        // duration.
        hideTipsTask = new HideTipsTask(this);
        screen.postDelayed(hideTipsTask, DisplayConstants.scaledSlideDuration +100);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        RectF rect = new RectF(left, top, right, bottom);
        // Only gradient and mirror fill keep the rect in the view. The playground is told about
        // the new rect for every effect.
        switch (currentEffect) {
            case GRADIENT_FILL:
                view.setBoundsRect(rect);
                break;
            case MIRROR_FILL:
                view.setRectArea(rect);
                break;
        }
        screen.onAction(ActionType.MSG_TO_PLAYGROUND, new DrawRectChangedMessage(rect, PanelName.CP_EDIT_SHAPE), null);
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return screen.getThumbnail();
    }

    @Override
    public void setGradientLine(float x, float y, float s, float angleDeg) {
        try {
            // The new scale and angle are stored only if the mirror effect reports that they fit
            // inside the active shape. Otherwise x and y go back to view.setCenter and nothing is
            // stored. Any exception, such as a failed cast, leaves the params unchanged.
            MirrorFillEffect fillEffect = (MirrorFillEffect) screen.getEffectsManager().getEffect(EffectName.MIRROR_FILL);
            EffectParams mep = screen.getActiveEffectParams();
            angleDeg = -angleDeg;
            boolean fits = fillEffect.fitsInside(mep, s, angleDeg, (ShapeGObject) screen.getActiveObject());
            if(fits) {
                screen.onAction(ActionType.СHANGE_EFFECT_PARAMS, new EffectParamName[]{EffectParamName.MIRROR_SCALE, EffectParamName.MIRROR_ANGLE}, new Object[]{s, angleDeg});
            } else {
                view.setCenter(x, y);
            }
        } catch(Exception x2) {
            // do nothing
        }
    }
}
