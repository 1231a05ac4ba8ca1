/*
 * Drives the gradient overlay view for object layers and writes the user's edits back through
 * host.onAction. bindLayer works out from the active layer and effect params whether the width
 * slider shows, whether the gradient line is active and the maximum thickness. updateGradient maps
 * the object's position into view coordinates and pushes the gradient's points, colours, type and
 * rotation to the view. onMessage flips the slider and line flags and redraws on touch and tap
 * events. showModel and attachView must both run before onCreate, which binds the active layer.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.f.s.events.ActivePointChangedEvent;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.GradientPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.GradientView;
import com.norvero.shapicalx.ui.views.GradientLineV2;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class GradientFillPresenter implements GradientPresenter {
    private GradientView gradientView;
    private EditorController host;
    /**
     * Left at 0 until a shape object is bound, and kept at its last value when a non-shape object
     * is bound.
     */
    private float maxThickness;
    private boolean sliderEnabled = false;
    private boolean gradientLineActive = false;

    @Override
    public void restoreState(Bundle savedInstance) {

    }

    @Override
    public void showModel(EditorController model) {
        host = model;
    }

    @Override
    public void onEndPointsChanged(Point2f startPoint, Point2f endPoint) {
        // The gradient type decides which pair of param names receives the two points. Both are
        // sent in one action so they change together.
        GradientFillParams gradientParams = (GradientFillParams) host.getEffectParams().get(EffectName.GRADIENT_FILL);
        GradientType gradientType = gradientParams.getGradientType();
        host.onAction(ActionType.СHANGE_EFFECT_PARAMS,
                new EffectParamName[]{ gradientType.getStartPointParamName(), gradientType.getEndPointParamName() },
                new Object[]{ startPoint, endPoint });
    }

    @Override
    public void attachView(GradientView view) {
        Preconditions.checkNotNull(view);
        gradientView = view;
    }

    @Override
    public void onPointSelected(GradientLineV2.PointType pointType) {
        // Forwards the chosen handle as an ActivePointChangedEvent to the tools panel instead of
        // changing the view directly.
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS,
                new ActivePointChangedEvent(pointType));
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        boolean unused = false;
        switch (msg.getType()) {
            // Only object layers are rebound. For other layer types the previous binding stays.
            case ACTIVE_LAYER_CHANGED:
                Layer active = host.getLayerManager().getActiveLayer();
                if (active.getLayerType() == LayerType.OBJECT) {
                    bindLayer((ObjectLayer) active);
                }
                break;
            case WAS_TAP:
                EffectName effectName = host.getActiveEffectName();
                if (effectName != EffectName.MIRROR_FILL) {
                    // Each tap flips the slider unless the active effect is MIRROR_FILL.
                    sliderEnabled = !sliderEnabled;
                    gradientView.setWidthSliderVisible(sliderEnabled);
                }
                break;
            case ACTIVE_GRADIENT_POINT_CHANGED:
                GradientLineV2.PointType activePoint = ((ActivePointChangedEvent)msg).getPointType();
                gradientView.setSelectedPoint(activePoint);
                gradientView.resetGradient();
                break;
            case SHOW_WIDTH_SLIDER:
                // Shows the slider only if the current binding allows it, while HIDE_WIDTH_SLIDER
                // always hides it.
                if (sliderEnabled)
                    gradientView.setWidthSliderVisible(true);
                break;
            case HIDE_WIDTH_SLIDER:
                gradientView.setWidthSliderVisible(false);
                break;
            case START_TOUCH:
                // The line is hidden while a touch is in progress and is redrawn at the object's
                // new position when the touch ends.
                if (gradientLineActive)
                    gradientView.setGradientEnabled(false);
                break;
            case END_TOUCH:
                if (gradientLineActive) {
                    updateGradient();
                    gradientView.setGradientEnabled(true);
                }
                break;
            case SHOW_GRADIENT_LINE:
                gradientLineActive = true;
                updateGradient();
                gradientView.setGradientEnabled(true);
                break;
            case HIDE_GRADIENT_LINE:
                gradientLineActive = false;
                gradientView.setGradientEnabled(false);
                break;
            case UPDATE_GRADIENT_LINE:
                updateGradient();
                break;
            default:
                // Unlisted message types set this flag, so the method returns false for them and
                // true for every handled type.
                unused = true;
        }
        return !unused;
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void onLineThicknessChanged(float change) {
        // Uses the ranges 0 to 1 and 5 to maxThickness, mirrored from the toRange call in
        // bindLayer that sets the view's end offset.
        host.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.LINE_THICKNESS,
                Utils.toRange(0.0f, 1.0f, 5.f, maxThickness, change));
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // The active layer must be an ObjectLayer here. Any other type makes the cast throw
        // ClassCastException.
        ObjectLayer layer = (ObjectLayer) host.getLayerManager().getActiveLayer();
        bindLayer(layer);
    }

    private void updateGradient() {
        // The params are fetched before the layer check, so GRADIENT_FILL params must be present
        // even when the method then returns early for non-object layers.
        GradientFillParams gradientParams = (GradientFillParams) host.getEffectParams().get(EffectName.GRADIENT_FILL);

        Layer activeLayer = host.getLayerManager().getActiveLayer();
        if (activeLayer.getLayerType() != LayerType.OBJECT)
            return;
        Position pos = ((ObjectLayer) activeLayer).getGObject().getPosition();
        // Combines the object's own scale with the renderer transform's scale, giving the
        // on-screen size of the object.
        float scale = pos.s * host.getRenderer().getTransform().s;
        Point2f position = new Point2f(pos.x, pos.y);

        GradientType type = gradientParams.getGradientType();

        // toViewSpace changes position in place. The y value is then shifted up by the top panel
        // height.
        toViewSpace(position);
        position.y -= DisplayConstants.topPanelHeight;

        gradientView.setPointPosition(position.x, position.y);
        gradientView.setStartOffset(scale);

        gradientView.setGradientLine(gradientParams.getStartPoint(type), gradientParams.getEndPoint(type));
        gradientView.setGradientColors(gradientParams.getGradientColor1().toHSL(), gradientParams.getGradientColor2().toHSL());
        gradientView.setGradientType(type);
        // The object's rotation is negated before it goes to the view.
        gradientView.setRotation(-pos.r);
        // Called last, after all gradient properties are set.
        gradientView.resetGradient();
    }

    @Override
    public void onDestroy() {

    }

    private void bindLayer(ObjectLayer objectLayer) {
        EffectParams activeParams = host.getActiveEffectParams();
        BaseObject go = objectLayer.getGObject();
        FillMode fillMode = (FillMode) activeParams.getParam(EffectParamName.FILL_MODE);
        // True only for shape objects whose active fill mode is STROKE. A missing FILL_MODE param
        // gives false.
        sliderEnabled = go.getObjectName() == GObjectName.SHAPE && fillMode != null &&
                fillMode == FillMode.STROKE;

        // The line is active only when the active effect is GRADIENT_FILL.
        gradientLineActive = activeParams.getEffectName() == EffectName.GRADIENT_FILL;

        if (go.getObjectName() == GObjectName.SHAPE)
            maxThickness = ((ShapeGObject)go).getShape() instanceof Shape ? 180 : 45;

        float lineThickness = activeParams.getFloat(EffectParamName.LINE_THICKNESS);
        // Converts the stored thickness back to a 0 to 1 offset, using the range from the most
        // recent shape binding.
        gradientView.setEndOffset(Utils.toRange(5.f, maxThickness, 0.f, 1.f, lineThickness));
        gradientView.setWidthSliderVisible(sliderEnabled);
        gradientView.setGradientEnabled(gradientLineActive);

        // Runs after the slider and line flags have reached the view, so the redraw uses the new
        // binding.
        updateGradient();
    }

    // Flips y against the canvas height, then scales and offsets into view coordinates.
    private void toViewSpace(Point2f p) {
        PlaygroundRenderer renderer = host.getRenderer();
        Point2f offset = renderer.offset;
        float scaleFactor = renderer.fitScale;

        // Changes p in place. Example: with canvas height 1000, y = 200 becomes 800, and with
        // fitScale 0.5 and offset (10, 20) the point (100, 800) ends at (60, 420).
        p.y = host.getLayerManager().getCanvasHeight() - p.y ;
        p.mult(scaleFactor).add(offset);
    }
}
