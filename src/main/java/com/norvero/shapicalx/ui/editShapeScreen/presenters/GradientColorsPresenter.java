/*
 * Edits the two stop colors of a gradient and the preset list shown with them. onCreate loads
 * colors and type from the active effect params, writes the colors into the first two presets, and
 * selects the preset whose index equals the type's ordinal. Picking a preset sends its type,
 * points and colors to the effect in one action. A color edit goes either into the selected preset
 * or into the base preset of its type, and then the controls panel is told. editPoint decides
 * which of startColor and endColor each edit and display uses.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.panels.gradient.contract.ColorStopPresenter;
import com.norvero.shapicalx.panels.gradient.contract.ColorStopView;
import com.norvero.shapicalx.panels.gradient.messages.ChangePointTypeMessage;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.panels.gradient.messages.SetColorMessage;
import com.norvero.shapicalx.panels.gradient.messages.SetGradientPresetMessage;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.views.GradientLine;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.List;

public class GradientColorsPresenter implements ColorStopView {
    /**
     * Same list object as DisplayConstants.gradientPresets, so visibility and color edits here
     * change those shared presets.
     */
    private List<GradientData> gradientPoints;
    private EditorController context;
    private ColorStopPresenter view;
    /**
     * -1 until onCreate selects a preset.
     */
    private int selectedIndex = -1;
    /**
     * Which stop, start or end, setColor edits and setStopColor shows; switched by
     * CHANGE_EDITABLE_COLOR.
     */
    private GradientLine.PointType editPoint = GradientLine.PointType.START;
    private HSL startColor = new HSL(), endColor = new HSL();

    /**
     * Marks the chosen preset visible and hides the previous one (skipped when none was selected),
     * then calls view.setCount for both indices. Passing the current index returns early, so the
     * view is not called again.
     */
    private void selectPoint(int index) {
        if (index == selectedIndex)
            return;
        gradientPoints.get(index).setVisible(true);
        if (selectedIndex != -1)
            gradientPoints.get(selectedIndex).setVisible(false);
        view.setCount(index);
        view.setCount(selectedIndex);
        selectedIndex = index;
    }

    @Override
    public void onPresetSelected(int index, GradientData preset) {
        selectPoint(index);
        // All five params go in one action: the type, both points under the param names the type
        // supplies, and both colors as RGB.
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAMS,
                new EffectParamName[] {
                    EffectParamName.GRADIENT_TYPE,
                    preset.type.getStartPointParamName(),
                    preset.type.getEndPointParamName(),
                    EffectParamName.GRADIENT_COLOR1,
                    EffectParamName.GRADIENT_COLOR2,
                },
                new Object[] {
                        preset.type,
                        preset.startPoint.copy(),
                        preset.endPoint.copy(),
                        preset.startColor.toRGB(),
                        preset.endColor.toRGB()
                }
        );
        context.onAction(ActionType.MSG_TO_PANEL,
                PanelType.CONTROLS,
                new SetGradientPresetMessage(preset));

        // The local colors follow the preset, so later setColor calls and CHANGE_EDITABLE_COLOR
        // messages show its colors.
        startColor.set(preset.startColor);
        endColor.set(preset.endColor);
        view.setStopColor(editPoint == GradientLine.PointType.START ? startColor : endColor);
    }

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void showModel(EditorController context) {
        this.context = context;
    }

    @Override
    public void attachView(ColorStopPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case CHANGE_EDITABLE_COLOR:
                editPoint = ((ChangePointTypeMessage)message).getPointType();
                view.setStopColor(editPoint == GradientLine.PointType.START ? startColor : endColor);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setColor(HSL color) {
        (editPoint == GradientLine.PointType.START ? startColor : endColor).set(color);
        GradientData selectedGradient = gradientPoints.get(selectedIndex);
        if (!selectedGradient.isReversed()) {
            // The edited colors go to the preset at the position of the gradient type
            int typeIndex = selectedGradient.type.ordinal();
            GradientData original = gradientPoints.get(typeIndex);
            // For example, if the selected preset is 4 and its type has ordinal 1, preset 4's data
            // is copied into preset 1, the edited stop is set there, and the selection and view
            // index move to 1; preset 4 keeps its colors.
            original.copyFrom(selectedGradient);
            (editPoint == GradientLine.PointType.START ? original.startColor : original.endColor).set(color);
            selectPoint(typeIndex);
            view.setIndex(typeIndex);
        }else {
            (editPoint == GradientLine.PointType.START ? selectedGradient.startColor : selectedGradient.endColor).set(color);
            // A reversed preset was edited in place above, and only its own index is passed to the
            // view.
            view.setCount(selectedIndex);
        }
        // The controls panel gets the HSL edit in both branches.
        context.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SetColorMessage(color));
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return context.getContext().getResources().getDimensionPixelSize(R.dimen.editShapeGradientOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Linear is the fallback when there are no active params.
        GradientType gradientType = GradientType.LINEAR;
        EffectParams params = context.getActiveEffectParams();
        if (params != null) {
            startColor.set(params.getRGB(EffectParamName.GRADIENT_COLOR1).toHSL());
            endColor.set(params.getRGB(EffectParamName.GRADIENT_COLOR2).toHSL());
            gradientType = (GradientType) params.getParam(EffectParamName.GRADIENT_TYPE);
            view.setStopColor(startColor);
        }
        gradientPoints = DisplayConstants.gradientPresets;
        // Only the first two presets take the current colors; the rest keep their own.
        GradientData l = gradientPoints.get(0), r = gradientPoints.get(1);
        l.startColor.set(startColor);
        l.endColor.set(endColor);
        r.startColor.set(startColor);
        r.endColor.set(endColor);
        view.setPresets(gradientPoints);
        // The preset index follows the type ordinal; for example, ordinal 1 selects preset 1.
        selectPoint(gradientType.ordinal());
        // Unlocks the next control on the top panel; this presenter only ever sends false.
        context.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
    }

    @Override
    public void onDestroy() {

    }
}
