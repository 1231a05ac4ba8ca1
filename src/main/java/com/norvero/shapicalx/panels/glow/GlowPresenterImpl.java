/*
 * Presenter for the glow slider, working against the EditorController handed over in showModel.
 * onCreate and each ACTIVE_LAYER_CHANGED message read the active effect's params as BlurParams and
 * push their intensity to the view. Slider changes go the other way as a СHANGE_EFFECT_PARAM
 * action under the INTENSITY name. showModel and attachView must both have run before onCreate,
 * onMessage or onIntensityChanged, because those use the controller and the view without null
 * checks.
 */
package com.norvero.shapicalx.panels.glow;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.BlurParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class GlowPresenterImpl implements GlowPresenter
{
    private GlowView view;
    private EditorController editorController;

    @Override
    public void showModel(EditorController editorController)
    {
        this.editorController = editorController;
    }

    @Override
    public void onCreate()
    {
        syncIntensity();
    }

    @Override
    public void restoreState(Bundle state)
    {

    }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }

    @Override
    public void onIntensityChanged(float value)
    {
        // The float is boxed with Float.valueOf because it is passed alongside the action type and
        // parameter name.
        editorController.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.INTENSITY,
                Float.valueOf(value));
    }

    @Override
    public void attachView(GlowView view)
    {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setVisible(boolean visible)
    {

    }

    @Override
    public void setLoading(boolean loading)
    {

    }

    @Override
    public boolean onMessage(Message message)
    {
        boolean result = false;

        switch (message.getType())
        {
            case ACTIVE_LAYER_CHANGED:
                // The effect is set on the layer manager first and its intensity is read back
                // afterwards; any other message type leaves result false.
                editorController.getLayerManager().setEffect(EffectName.BLUR);
                syncIntensity();
                result = true;
                break;
        }

        return result;
    }

    @Override
    public int getHeight()
    {
        // Panel height comes from the sliderPanelHeight dimension, converted to whole pixels by
        // getDimensionPixelSize.
        return editorController.getContext().getResources().getDimensionPixelSize(R.dimen.sliderPanelHeight);
    }

    @Override
    public void onDestroy()
    {

    }

    private void syncIntensity()
    {
        // The cast throws ClassCastException when the active effect params are not BlurParams.
        BlurParams blurParams = (BlurParams) editorController.getActiveEffectParams();
        view.setIntensity(blurParams.getIntensity());
    }
}
