/*
 * Backs the noise fill options panel. On creation it derives a seed color from the editor's
 * average color, then loads the active layer's noise-fill params and pushes their type and scale
 * into the view. User changes are written directly into the params object, followed by a render
 * request rather than a controller action. The controller from showModel and the view from
 * attachView are both needed before onCreate.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.os.Bundle;
import com.google.common.base.Preconditions;

import static com.google.common.base.Preconditions.checkNotNull;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.NoiseFillParams;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseTypePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseTypeView;

public class NoiseFillPresenter implements NoiseTypePresenter {

    private NoiseTypeView view;
    private EditorController controller;
    private NoiseFillParams params;
    private NoiseType noiseType;

    // NOISE

    @Override
    public void onCreate() {
        HSL seedBase = new HSL(controller.getAverageColor());
        // Scales lightness by 0.8 with an upper limit of 0.8. For example, 0.5 becomes 0.4.
        seedBase.l = Math.min(seedBase.l * 0.8f, 0.80f);
        view.setNoiseSeed(seedBase.toColor());

        // The casts assume an ObjectLayer whose first effect carries noise-fill params.
        params = (NoiseFillParams)((ObjectLayer)controller.getLayerManager().getActiveLayer()).getFirstEffectParams();
        // The current type is cached so that onNoiseTypeChanged can skip repeat selections.
        noiseType = params.getNoiseType();
        view.setNoiseType(noiseType);
        view.setNoiseAmount(params.getNoiseScale());
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public void showModel(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public void onNoiseTypeChanged(NoiseType noiseType) {
        // Choosing the type already active does nothing, so there is no extra view update or
        // render.
        if (this.noiseType != noiseType) {
            this.noiseType = noiseType;
            view.setNoiseType(this.noiseType);

            params.setNoiseType(noiseType);
            controller.requestRender();
        }
    }

    @Override
    public void attachView(NoiseTypeView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean enabled) {}

    @Override
    public void onNoiseAmountChanged(float noiseScale) {
        params.setNoiseScale(noiseScale);
        controller.requestRender();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public int getHeight() {
        return controller.getContext().getResources().getDimensionPixelSize(R.dimen.noiseOptionsHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setVisible(boolean isVisible) {}

    @Override
    public void onDestroy() {
}
}
