/*
 * Applies image gradient choices to the active effect's parameters. showModel must run before
 * selectType and getHeight, since it stores the host and casts the host's active effect parameters
 * to ImageGradientParams, which selectType then writes. Selecting IG0 or IG1 sets the gradient
 * type. Other types set a strength level for whichever of those two was chosen last.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.ImageGradientEffect.IGType;
import com.norvero.shapicalx.effects.effectParams.ImageGradientParams;
import com.norvero.shapicalx.messages.Message;

public class ImageGradientPresenterImpl implements ImageGradientPresenter {

    private ImageGradientView view;
    private EditorController host;
    private ImageGradientParams params;

    /**
     * Starts at IG0, so a level picked before any type choice sets the alpha parameter.
     */
    private IGType selectedType = IGType.IG0;

    /**
     * Six levels each, indexed 0 to 5 by selectType; alpha levels feed the IG0 parameter and
     * spread levels the IG1 parameter.
     */
    private float[] alphaLevels = {0.05f, 0.09f, 0.13f, 0.17f, 0.21f, 0.25f};
    private float[] spreadLevels = {3, 6, 9, 12, 15, 18};

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        this.params = (ImageGradientParams)host.getActiveEffectParams();
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public int getHeight() {
        // Reads the host's context, so it depends on showModel having run.
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.sliderPanelHeight);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public void selectType(IGType type) {
        switch (type) {
            case IG0:
                selectedType = IGType.IG0;
                params.setIgType(IGType.IG0);
                break;
            case IG1:
                selectedType = IGType.IG1;
                params.setIgType(IGType.IG1);
                break;
            default:
                // IG2 and later pick a level for the currently selected gradient type
                int newValueIndex = type.ordinal() - 2;
                // Types with an ordinal above 7 give an index above 5 and are ignored; an ordinal
                // of 4, for example, gives index 2, which sets alpha 0.13 under IG0 or spread 9
                // under IG1.
                if (newValueIndex > 5) break;
                if (selectedType == IGType.IG0) {
                    params.setIg0Param(alphaLevels[newValueIndex]);
                } else  {
                    params.setIg1Param(spreadLevels[newValueIndex]);
                }
                break;
        }
    }

    /*
        Lifecycle
     */

    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    /*
        Saving and restoring
     */

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void attachView(ImageGradientView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }
}
