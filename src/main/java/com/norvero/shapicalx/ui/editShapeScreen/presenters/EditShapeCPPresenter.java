/*
 * Drives the shape-editing control panel. attachHost caches the host, router and settings and
 * classifies the edited object; refreshEditor then pushes the shape outline and stroke thickness
 * to the view and switches the view into the mode of the active effect. Input from the view
 * (effect choice, gradient point drags, mirror adjustments, selected rectangles) becomes host
 * actions such as effect-parameter changes or messages to the playground and panels, and
 * handleMessage applies incoming events back onto the view. currentEffect is shared state: it
 * makes applyEffect idempotent and decides where a selected rectangle is routed. Tips are shown
 * after a delay and tracked through tipsShown and pendingTipsTask, so hideTips can either remove
 * visible tips or cancel the scheduled task.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.MirrorFillEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.objects.GObject;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeObject;
import com.norvero.shapicalx.interfaces.TipsProvider;
import com.norvero.shapicalx.ui.ScreenRouter;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.playground.messages.PanelRectMessage;
import com.norvero.shapicalx.ui.actions.ActionEvent;
import com.norvero.shapicalx.ui.panels.contracts.EditShapeCPContract;
import com.norvero.shapicalx.ui.panels.contracts.EditShapeCPView;
import com.norvero.shapicalx.ui.panels.messages.ChangeGradientTypeMessage;
import com.norvero.shapicalx.ui.panels.messages.EffectSelectMessage;
import com.norvero.shapicalx.ui.panels.messages.GradientPointMessage;
import com.norvero.shapicalx.ui.panels.messages.MirrorParamsMessage;
import com.norvero.shapicalx.ui.panels.messages.SetColorMessage;
import com.norvero.shapicalx.ui.panels.messages.SetGradientPresetMessage;
import com.norvero.shapicalx.ui.panels.gradients.GradientPreset;
import com.norvero.shapicalx.ui.views.GradientLine;
import com.norvero.shapicalx.utils.AnimationConsts;

import java.util.HashMap;
import java.util.Map;

public class EditShapeCPPresenter implements EditShapeCPContract {

    private EditorController host;
    private ScreenRouter screenRouter;
    private EditShapeCPView view;
    private AppSettings settings;
    /**
     * Starts as NONE, so the first applyEffect always runs and has no previous effect mode to
     * switch off.
     */
    private EffectName currentEffect;
    /**
     * Chooses which gradient end a SET_COLOR event recolors: START maps to GRADIENT_COLOR1, any
     * other value to GRADIENT_COLOR2.
     */
    private GradientLine.PointType gradientPoint;
    /**
     * Holds the runnable posted by scheduleTips. It is non-null only until the runnable runs or
     * hideTips cancels it.
     */
    private Runnable pendingTipsTask;

    // State
    private boolean tipsShown;
    /**
     * True only when the edited object's kind is SHAPE; showTips returns early when it is false.
     */
    private boolean isEditableShape;
    /**
     * Stricter than isEditableShape, because the ShapeObject's h() value must also be a Shape. It
     * gates the outline drawing, the tap-to-fill tip and isShapeEditable.
     */
    private boolean isShapeInstance;

    /**
     * Gives the options panel to show when an effect is selected, and MIRROR_FILL gets NONE. An
     * effect missing from the map yields null from get.
     */
    public static final Map<EffectName, PanelName> EFFECT_PANELS = new HashMap<EffectName, PanelName>() {{
        put(EffectName.FILL, PanelName.OP_EDIT_SHAPE_FILL);
        put(EffectName.NEON, PanelName.OP_EDIT_SHAPE_NEON);
        put(EffectName.NOISE_FILL, PanelName.OP_EDIT_SHAPE_NOISE);
        put(EffectName.MIRROR_FILL, PanelName.NONE);
        put(EffectName.GRADIENT_FILL, PanelName.OP_EDIT_SHAPE_GRADIENT);
        put(EffectName.GRADIENT_X_FILL, PanelName.OP_EDIT_SHAPE_GRADIENT_X);
    }};

    /**
     * Defaults that apply before attachHost, which recomputes isEditableShape from the real
     * object.
     */
    public EditShapeCPPresenter() {
        tipsShown = false;
        isEditableShape = true;
        currentEffect = EffectName.NONE;
        gradientPoint = GradientLine.PointType.START;
    }

    @Override
    public void attachHost(EditorController host) {
        this.host = host;
        // attachHost must run before refreshEditor, handleMessage or any tip logic, since all of
        // them dereference host, screenRouter or settings.
        this.screenRouter = host.z();
        this.settings = host.J();
        GObject shape = host.G().a().e();
        isEditableShape = shape.c() == GObjectName.SHAPE;
        // The && short-circuits, so the cast to ShapeObject is evaluated only when the kind is
        // SHAPE.
        isShapeInstance = shape.c() == GObjectName.SHAPE
                && ((ShapeObject) shape).h() instanceof Shape;
    }

    @Override
    public void attachView(EditShapeCPView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void refreshEditor() {
        view.a(host.D(), host.B(), host.C());

        if (isShapeInstance) {
            Path path;

            // Takes the path from host.H() when it is non-null and otherwise falls back to the
            // path of host.A(). That fallback cast assumes host.A() is a ShapeObject.
            if (host.H() != null) {
                path = host.H().getPath();
            } else {
                path = ((ShapeObject) host.A()).h().getPath();
            }

            // Divides the stroke value by host.C(), so s = 6 with C() = 2 gives 3. A C() of zero
            // gives Infinity or NaN rather than an exception.
            float thickness = host.A().d().s / host.C();
            view.a(path, thickness);
        }

        // applyEffect does nothing when host.e() already equals currentEffect, so repeated
        // refreshes don't rebuild the view, while tips are rescheduled on every refresh.
        applyEffect(host.e());
        scheduleTips();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {}

    @Override
    public void restoreState(Bundle savedInstanceState) {}

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public boolean handleMessage(ActionEvent event) {
        // Returns true for the event kinds handled below and false for all others.
        switch (event.a()) {

            case SET_GRADIENT_PRESET:
                final GradientPreset preset = ((SetGradientPresetMessage) event).b();
                // All preset values are pushed to the view first, and F2 is called once after the
                // setters.
                view.a(preset.c);
                view.d(preset.d, preset.e);
                view.d(preset.a);
                view.e(preset.b);
                view.F2();
                break;

            case WAS_TAP:
                // The first tap after tips appear clears the tap-to-fill setting, so that tip is
                // removed and not shown again.
                if (tipsShown && settings.a("showTapToFillTip")) {
                    settings.a("showTapToFillTip", false);
                    host.a(ActionType.REMOVE_TIP, "tapToFillTip", null);
                }

                // The pinch tip is not cleared on tap. It is only hidden while the fill mode is
                // SOLID and made visible for any other mode.
                if (tipsShown && settings.a("showPinchToAdjustTip")) {
                    FillMode mode = (FillMode)host.f().b(EffectParamName.FILL_MODE);
                    host.a(mode == FillMode.SOLID ? ActionType.INVISIBLE_TIP : ActionType.VISIBLE_TIP,
                            "pinchToAdjust", null);
                }
                break;

            case WAS_PINCH:
                // A pinch clears the pinch setting, so the pinch tip is removed and not shown
                // again.
                if (tipsShown && settings.a("showPinchToAdjustTip")) {
                    settings.a("showPinchToAdjustTip", false);
                    host.a(ActionType.REMOVE_TIP, "pinchToAdjust", null);
                }
                break;

            case SET_COLOR:
                SetColorMessage message = (SetColorMessage)event;
                HSL color = message.b();
                // The color goes to whichever gradient end setGradientPoint last chose.
                boolean isFirstPoint = (gradientPoint == GradientLine.PointType.START);
                EffectParamName paramName = isFirstPoint ? EffectParamName.GRADIENT_COLOR1 : EffectParamName.GRADIENT_COLOR2;

                if (isFirstPoint) {
                    view.d(color);
                } else {
                    view.e(color);
                }

                view.F2();

                // The color is stored as RGB. applyEffect converts it back with toHSL when it
                // reads the parameter.
                host.a(ActionType.СHANGE_EFFECT_PARAM, paramName, color.toRGB());
                break;

            case CHANGE_GRADIENT_TYPE:
                EffectParams params = host.f();
                GradientType type = ((ChangeGradientTypeMessage)event).b();

                // Point parameter names come from the new type, so each gradient type reads its
                // own stored points. No parameter change is sent to the host here, only the view
                // is updated.
                Point2f startPoint = params.i(type.getStartPointParamName());
                Point2f endPoint = params.i(type.getEndPointParamName());

                view.a(type);
                view.d(startPoint, endPoint);
                view.F2();
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void selectEffect(EffectName effectName) {
        // Selecting the effect that is already current does nothing.
        if (currentEffect != effectName) {
            host.a(ActionType.MSG_TO_PLAYGROUND,
                    new EffectSelectMessage(effectName), null);
            host.a(ActionType.CHANGE_PANEL, PanelType.OPTIONS, EFFECT_PANELS.get(effectName));
            // Visible tips are removed, or a pending tip task is cancelled, before new tips are
            // scheduled. MIRROR_FILL gets no new tips.
            hideTips();
            if (effectName != EffectName.MIRROR_FILL) {
                scheduleTips();
            }
            applyEffect(effectName);
        }
    }

    @Override
    public void setGradientPoint(GradientLine.PointType point) {
        // Sends a GradientPointMessage only when the chosen end actually changes.
        if (gradientPoint != point) {
            gradientPoint = point;
            host.a(ActionType.MSG_TO_PANEL, PanelType.OPTIONS,
                    new GradientPointMessage(point));
        }
    }

    @Override
    public void onGradientPointsChanged(Point2f newStartPoint, Point2f newEndPoint, GradientType type) {
        // Both points go in a single action as parallel arrays, names at index i matching values
        // at index i.
        host.a(ActionType.СHANGE_EFFECT_PARAMS, new EffectParamName[] {
                        type.getStartPointParamName(), type.getEndPointParamName() },
                new Object[] { newStartPoint, newEndPoint });
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return host.t();
    }

    @Override
    public boolean isShapeEditable() {
        // Reports isShapeInstance, not isEditableShape.
        return isShapeInstance;
    }

    @Override
    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override
    public void onMirrorAdjusted(float newX, float newY, float newScale, float newAngle) {
        try {
            MirrorFillEffect mf = (MirrorFillEffect) host.m().b(EffectName.MIRROR_FILL);
            EffectParams params = host.f();
            // The angle is negated before it is stored, and applyEffect negates the stored
            // MIRROR_ANGLE again. A view angle of 30 is therefore stored as -30 and shown again as
            // 30.
            newAngle *= -1;
            // Scale and angle are committed only when mf.a accepts them; otherwise view.b is
            // called with newX and newY instead.
            if (mf.a(params, newScale, newAngle, (ShapeObject) host.A())) {
                host.a(ActionType.СHANGE_EFFECT_PARAMS,
                        new EffectParamName[] {
                                EffectParamName.MIRROR_SCALE,
                                EffectParamName.MIRROR_ANGLE },
                        new Object[] {newScale, newAngle });
            } else {
                view.b(newX, newY);
            }
        } catch (Exception E) {
            Log.e("EditShapeCPPresenter", "Mirror adjustment failed", E);
            return;
        }
    }

    @Override
    public void dismissTips() {
        hideTips();
    }

    @Override
    public void onRectSelected(int left, int top, int right, int bottom) {
        RectF rect = new RectF(left, top, right, bottom);
        // Only GRADIENT_FILL and MIRROR_FILL pass the rectangle to the view, but the playground
        // always receives the PanelRectMessage.
        switch (currentEffect) {
            case GRADIENT_FILL:
                view.b(rect);
                break;
            case MIRROR_FILL:
                view.a(rect);
                break;
        }
        host.a(ActionType.MSG_TO_PLAYGROUND, new PanelRectMessage(rect, PanelName.CP_EDIT_SHAPE), null);
    }

    private void applyEffect(EffectName effect) {
        // The early return keeps repeated calls from toggling view modes off and on.
        if (currentEffect == effect) {
            return;
        }

        // Switches off the previous effect's view mode, except for the initial NONE.
        if (currentEffect != EffectName.NONE) {
            view.a(currentEffect, false);
        }

        currentEffect = effect;

        view.a(currentEffect, true);

        switch (currentEffect) {

            case GRADIENT_FILL:
                EffectParams params = host.f();
                // The gradient type is read first because the point parameter names depend on it.
                GradientType type = (GradientType)params.b(EffectParamName.GRADIENT_TYPE);
                Point2f startPoint = params.i(type.getStartPointParamName());
                Point2f endPoint = params.i(type.getEndPointParamName());
                HSL color1 = params.j(EffectParamName.GRADIENT_COLOR1).toHSL();
                HSL color2 = params.j(EffectParamName.GRADIENT_COLOR2).toHSL();
                view.H2();
                view.d(startPoint, endPoint);
                view.d(color1);
                view.e(color2);
                view.a(type);
                view.F2();
                view.w0();
                break;

            case MIRROR_FILL:
                params = host.f();
                float nScale = params.d(EffectParamName.MIRROR_SCALE);
                // Negated for the view, mirroring the negation in onMirrorAdjusted.
                float angle = -1 * params.d(EffectParamName.MIRROR_ANGLE);
                view.Z0();
                view.b(nScale, angle);
                view.p3();
                // Each activation of mirror fill sends MirrorParamsMessage(false) to the top
                // panel.
                host.a(ActionType.MSG_TO_PANEL, PanelType.TOP,
                        new MirrorParamsMessage(false));
                break;

            default:
                view.w0();
                view.p3();
                break;
        }
    }

    private void scheduleTips() {
        // Each call replaces pendingTipsTask. An earlier runnable that is still posted is no
        // longer referenced, so hideTips can cancel only the latest one.
        pendingTipsTask = new Runnable() {
            @Override
            public void run() {
                pendingTipsTask = null;
                // Tips appear only if the router still reports EDIT_SHAPE when the delay expires.
                if (screenRouter.a() == Screen.EDIT_SHAPE) {
                    showTips();
                }
            }
        };
        // The delay is the default animation duration plus 100.
        host.a(pendingTipsTask, AnimationConsts.DEFAULT_ANIMATION_DURATION + 100);
    }

    private void showTips() {
        if (!isEditableShape) {
            return;
        }

        // Both flags are computed once and made final so the anonymous provider can capture them.
        final boolean showTapToFill = settings.a("showTapToFillTip")
                && isShapeInstance;
        final boolean showPinchToAdjust = settings.a("showPinchToAdjustTip");
        // tipsShown becomes true only when at least one tip will be shown.
        if (showTapToFill || showPinchToAdjust) {
            tipsShown = true;
            host.a(ActionType.SHOW_TIPS_GROUP, "editShapeCPTipsGroup", new TipsProvider() {
                @Override
                public String[] d() {
                    // The arrays from d, e and c line up by index: tip ids, visibility flags and
                    // texts.
                    return new String[] {"tapToFillTip", "pinchToAdjust"};
                }

                @Override
                public boolean[] e() {
                    return new boolean[] {showTapToFill, showPinchToAdjust};
                }

                @Override
                public String[] c() {
                    Context context = host.l();
                    return new String[] {
                            context.getString(R.string.tapToFillTipText),
                            context.getString(R.string.pinchToAdjustTipText)
                    };
                }

                @Override
                public Rect a() {
                    Rect result = view.g0();
                    // The result spans the bottom q1() units of g0()'s rectangle. With top 100,
                    // bottom 300 and q1 50, top becomes 250 and bottom stays 300, because height()
                    // is read again after top has moved.
                    result.top += result.height() - view.q1();
                    result.bottom = result.top + result.height();
                    return result;
                }
            });
        }
    }

    private void hideTips() {
        // Visible tips are removed by group id, and otherwise any pending task is cancelled. Both
        // branches reset their state, so a second call does nothing.
        if (tipsShown) {
            tipsShown = false;
            host.a(ActionType.REMOVE_TIP, "editShapeCPTipsGroup", null);
        } else if (pendingTipsTask != null) {
            host.a(pendingTipsTask);
            pendingTipsTask = null;
        }
    }
}
