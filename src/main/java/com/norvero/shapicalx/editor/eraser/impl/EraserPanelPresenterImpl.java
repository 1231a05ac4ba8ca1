/*
 * Connects the eraser panel's controls to the active effect's EraserParams and to the editor
 * controller. showModel must run before anything else, because it stores the controller and reads
 * the params, and attachView supplies the view. onCreate and every UPDATE_PANEL message push all
 * stored settings into the view and the on-canvas brush contour. Each setter writes one parameter
 * and some also forward a derived value to the controller. Magic-brush hardness is converted
 * between its stored range and the [0, 1] scale shown in the view.
 */
package com.norvero.shapicalx.editor.eraser.impl;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewOpacityMessage;
import com.norvero.shapicalx.editor.eraser.contract.EraserPanelPresenter;
import com.norvero.shapicalx.editor.eraser.contract.EraserPanelView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.Utils;

public class EraserPanelPresenterImpl implements EraserPanelPresenter {

    /**
     * Params of the active effect, read in showModel and read again on UPDATE_PANEL; the cast
     * means the active effect must hold EraserParams.
     */
    private EraserParams params;
    private EraserPanelView view;
    private EditorController screen;

    /**
     * Pixel size of the brush contour. Soft brushes scale the radius by xLargeBrushPx with a floor
     * of 1, so radius 0 gives 1. Other types map the radius from [0, 1] onto [smallBrushPx,
     * mediumBrushPx].
     */
    private float computeBrushSize() {
        float brushSize;
        if (params.getBrushType() == BrushType.SOFT)
            brushSize = Math.max(params.getBrushRadius() * EraserParams.xLargeBrushPx, 1.0f);
        else {
            brushSize = Utils.toRange(
                    0.0f, 1.0f,
                    EraserParams.smallBrushPx, EraserParams.mediumBrushPx,
                    params.getBrushRadius()
            );
            // The int cast truncates toward zero, so non-soft sizes are whole pixels even though
            // the method returns a float.
            brushSize = (int)brushSize;
        }
        return brushSize;
    }

    /**
     * Reads every stored brush setting, shows it in the view, then updates the contour's radius,
     * type and average-colour radius.
     */
    private void applyBrushSettings() {
        BrushType brushType = (BrushType) params.getParam(EffectParamName.BRUSH_TYPE);
        EraserEffect.BrushMode brushMode = (EraserEffect.BrushMode) params.getParam(EffectParamName.ERASER_MODE);
        float opacity = params.getFloat(EffectParamName.ERASER_OPACITY);
        float brushRadius = params.getFloat(EffectParamName.BRUSH_RADIUS);
        // Each brush type keeps its own hardness value, so the one matching the current type is
        // read.
        float hardness = brushType == BrushType.MAGIC ?
                params.getMagicEraserHardness() :
                params.getEraserHardness();
        float brushOffset = params.getBrushOffset();

        // magic brush hardness is stored in [minStep, ratio] and shown as [0, 1]
        if (brushType == BrushType.MAGIC)
            hardness = Utils.toRange(
                    EraserParams.minStep, EraserParams.ratio,
                    0.0f, 1.0f,
                    hardness
            );

        view.setBrushMode(brushMode);
        view.setBrushType(brushType);
        view.setRadius(brushRadius);
        view.setOpacity(opacity);
        view.setHardness(hardness);
        view.setSpacing(brushOffset);

        screen.onAction(ActionType.SET_BRUSH_CONTOUR_RADIUS, computeBrushSize(), null);
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_TYPE, brushType, null);
        // The average-colour radius is scaled by 20 with a floor of 1: a stored 0 gives 1 and 0.5
        // gives 10.
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_AVG_COLOR_RADIUS, Math.max(params.getAvgColorRadius() * 20.0f, 1.0f), null);
    }

    /**
     * Any type other than SOFT becomes SOFT, and SOFT becomes MAGIC. The view then shows the
     * hardness stored for the new type, converted for MAGIC as in applyBrushSettings.
     */
    @Override
    public void toggleBrushType() {
        BrushType brushType = params.getBrushType() == BrushType.SOFT ?
                BrushType.MAGIC : BrushType.SOFT;
        params.setParam(EffectParamName.BRUSH_TYPE, brushType);

        float hardness = brushType == BrushType.MAGIC ?
                params.getMagicEraserHardness() :
                params.getEraserHardness();

        if (brushType == BrushType.MAGIC)
            hardness = Utils.toRange(
                    EraserParams.minStep, EraserParams.ratio,
                    0.0f, 1.0f,
                    hardness
            );

        view.setHardness(hardness);
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_TYPE, brushType, null);
        // This must follow setParam above, because computeBrushSize picks its formula from the
        // stored brush type.
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_RADIUS, computeBrushSize(), null);
        view.setBrushType(brushType);
    }

    /**
     * Marks the params to invert the mask and hands them to the active effect resource; it is
     * reached through InvertMaskTask on the GL thread.
     */
    public void invertAndApplyMask() {
        params.setMaskAction(MaskAction.INVERT);
        screen.getActiveEffectResource().onParamsReset(params);
    }

    // Presenter interface implementation

    @Override
    public void restoreState(Bundle data) {
        // do nothing
    }

    @Override
    public void showModel(EditorController editorController) {
        screen = editorController;
        params = (EraserParams) editorController.getActiveEffectParams();
    }

    @Override
    public void attachView(EraserPanelView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {
        // do nothing
    }

    /**
     * Only UPDATE_PANEL is handled. The params are fetched again because the active effect may
     * have changed, then the whole panel is refreshed; any other message returns false.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case UPDATE_PANEL:
                params = (EraserParams) screen.getActiveEffectParams();
                applyBrushSettings();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is expressed by enabling or disabling the view.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.layerEraserOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        // No panel state is saved; restoreState also ignores its bundle.
        return null;
    }

    // Eraser settings

    @Override
    public void applyMaskInBackground() {
        // The inversion is queued on the GL thread before a render is requested, so the next frame
        // can show the inverted mask.
        screen.runOnGlThread(new InvertMaskTask(this));
        screen.requestRender();
    }

    @Override
    public void setModeErase() {
        params.setEraserMode(EraserEffect.BrushMode.ERASE);
        view.setBrushMode(EraserEffect.BrushMode.ERASE);
    }

    @Override
    public void setBrushOffset(float offset) {
        params.setParam(EffectParamName.BRUSH_OFFSET, offset);
        // The contour offset is the stored offset scaled by maxSmoothRadius; the stored value
        // stays unscaled.
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_OFFSET, EraserParams.maxSmoothRadius * offset, null);
    }

    @Override
    public void onCreate() {
        applyBrushSettings();
    }

    @Override
    public void onDestroy() { }

    /**
     * The view sends [0, 1]. For MAGIC this is mapped onto [minStep, ratio], so 0 becomes minStep
     * and 1 becomes ratio, which is the reverse of the mapping in applyBrushSettings. The value is
     * stored under the key of the current type.
     */
    @Override
    public void setHardness(float newValue) {
        if (params.getBrushType() == BrushType.MAGIC)
            newValue = Utils.toRange(
                    0.0f, 1.0f,
                    EraserParams.minStep, EraserParams.ratio,
                    newValue);
        params.setParam(
                params.getBrushType() == BrushType.MAGIC ?
                    EffectParamName.MAGIC_ERASER_HARDNESS :
                    EffectParamName.ERASER_HARDNESS,
                newValue);
    }

    @Override
    public void setModeRestore() {
        params.setEraserMode(EraserEffect.BrushMode.RESTORE);
        view.setBrushMode(EraserEffect.BrushMode.RESTORE);
    }

    @Override
    public void setOpacity(float opacity) {
        // Opacity does not change the contour; a message to the CONTROLS panel updates its brush
        // preview instead.
        params.setParam(EffectParamName.ERASER_OPACITY, opacity);

        screen.onAction(
                ActionType.MSG_TO_PANEL,
                PanelType.CONTROLS,
                new ChangeBrushPreviewOpacityMessage(opacity)
        );
    }

    @Override
    public void setRadius(float radius) {
        params.setParam(EffectParamName.BRUSH_RADIUS, radius);
        // The contour size is recomputed from the radius just stored.
        screen.onAction(ActionType.SET_BRUSH_CONTOUR_RADIUS, computeBrushSize(), null);
    }
}
