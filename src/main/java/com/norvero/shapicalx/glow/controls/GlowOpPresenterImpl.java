/*
 * Presenter for the glow panel: it reads the active effect's INTENSITY from the editor host and
 * shows it on the attached view, and it sends user intensity changes back to the host as
 * effect-parameter actions. attachView must supply the view and showModel the host before
 * onCreate, onMessage or getHeight run, since they use both fields without checks. When the active
 * layer changes it sets the glow effect on the layer and refreshes the shown intensity.
 */
package com.norvero.shapicalx.glow.controls;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class GlowOpPresenterImpl implements GlowOpPresenter
{
    private GlowOpView view;
    private EditorController host;

    /**
     * Reads the stored float for INTENSITY and pushes it to the view; needs both host and view
     * set.
     */
    private void updateIntensity()
    {
        float intensity = host.getActiveEffectParams().getFloat(EffectParamName.INTENSITY);
        view.setIntensity(intensity);
    }

    @Override
    public void onIntensityChanged(float intensity)
    {
        // Only tells the host; the view already shows the user's value, so it is not refreshed
        // here.
        host.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, intensity);
    }

    @Override
    public void restoreState(Bundle snapshot)
    {
    }

    @Override
    public void showModel(EditorController operations)
    {
        this.host = operations;
    }

    @Override
    public void attachView(GlowOpView view)
    {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading)
    {
    }

    @Override
    public boolean onMessage(Message message)
    {
        // Only ACTIVE_LAYER_CHANGED is handled; true marks the message as consumed, and every
        // other type returns false.
        switch (message.getType())
        {
            case ACTIVE_LAYER_CHANGED:
                // The effect is set before the intensity is read, so the value shown is read after
                // GLOW is applied to the newly active layer.
                host.getLayerManager().setEffect(EffectName.GLOW);
                updateIntensity();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Visibility is mapped onto the view's enabled state.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight()
    {
        // Height comes from a dimension resource, converted to whole pixels for the host's
        // display.
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.glowOPHeight);
    }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        updateIntensity();
    }

    @Override
    public void onDestroy()
    {
    }
}
