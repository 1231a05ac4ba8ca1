/*
 * Connects the pixelate sliders to the active effect parameters held by EditorController.
 * showModel must run before onCreate, onMessage or getHeight, since it stores the controller and
 * reads the first EffectParams; attachView supplies the view that pushParamsToView writes into.
 * Slider changes leave as СHANGE_EFFECT_PARAM actions sent to the controller, not as edits to
 * params. A layer change switches that layer's effect to PIXELATE and reloads params into the
 * view.
 */
package com.norvero.shapicalx.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.contract.PixelateListener;
import com.norvero.shapicalx.contract.PixelateView;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.ui.enums.ActionType;

public class PixelatePresenter implements PixelateListener{
    private PixelateView      view;
    private EffectParams      params;
    private EditorController  controller;

    /**
     * Copies pixel size and intensity from the cached params into the view, so both params and
     * view must already be set.
     */
    private void pushParamsToView(){
        view.setPixelSize(params.getFloat(EffectParamName.PIXELIZATION_SIZE));
        view.setIntensity(params.getFloat(EffectParamName.INTENSITY));
    }

    @Override
    public void restoreState(Bundle b){
    }

    @Override
    public void showModel(EditorController c){
        controller = c;
        params = c.getActiveEffectParams();
    }

    @Override
    public void attachView(PixelateView view){
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean b){

    }

    @Override
    public boolean onMessage(Message m){
        boolean ret = true;

        // Returns true for the two handled message types and false for any other type.
        switch(m.getType()){
        case ACTIVE_LAYER_CHANGED:
            // Order matters: setEffect runs before params are re-read, so the re-read happens
            // after the switch, and pushParamsToView then refreshes both sliders from it.
            controller.getLayerManager().setEffect(EffectName.PIXELATE);
            params = controller.getActiveEffectParams();
            pushParamsToView();
            break;

        case WIND_DIR_CHANGED:
            // ветер без интенсивности не виден, поэтому включаем ее
            if(params.getFloat(EffectParamName.INTENSITY) == 0){
                // The check uses the cached params only; 0.5f goes both to the controller and to
                // the slider, which the fragment turns into half its maximum, e.g. 50 of 100.
                controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, 0.5f);
                view.setIntensity(0.5f);
            }
            break;

        default:
            ret = false;
            break;
        }

        return ret;
    }

    @Override
    public void setVisible(boolean b){
        // Visibility becomes touch enabling in the view; see PixelateFragment.setEnabled.
        view.setEnabled(b);
    }

    @Override
    public int getHeight(){
        Context ctx = controller.getContext();
        // Height comes from the pixelateOPHeight dimension resource, converted to pixels through
        // the controller's Context, so showModel must have run.
        return ctx.getResources().getDimensionPixelSize(R.dimen.pixelateOPHeight);
    }

    @Override
    public Bundle getSnapshot(){
        return null;
    }

    @Override
    public void onPixelSizeChanged(float value){
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.PIXELIZATION_SIZE, value);
    }

    @Override
    public void onIntensityChanged(float value){
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, value);
    }

    @Override
    public void onCreate(){
        // Fills the sliders once the fragment's activity exists, using the params read in
        // showModel.
        pushParamsToView();
    }

    @Override
    public void onDestroy(){

    }
}
