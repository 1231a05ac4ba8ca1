/*
 * Turns the wind fragment's slider angle and layout changes into EditorController actions.
 * setWindAngle converts an angle in degrees into a unit direction and sends it as
 * PIXELIZATION_WIND_DIR, after signalling WIND_DIR_CHANGED to the options panel. focusOn asks the
 * controller to focus on a rectangle and remembers it in focusRect; on ACTIVE_LAYER_CHANGED that
 * remembered rectangle is sent again and the slider goes back to angle zero. showModel must run
 * before any of these, since each uses the controller.
 */
package com.norvero.shapicalx.presenter;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.contract.AngleSliderView;
import com.norvero.shapicalx.contract.WindOptionsView;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class WindPresenter implements WindOptionsView{
    private AngleSliderView  view;
    private EditorController controller;
    /**
     * Last rectangle given to focusOn, kept so a layer change can focus on it again; a default
     * RectF until the first focusOn.
     */
    private RectF            focusRect = new RectF();

    @Override
    public void focusOn(int l, int t, int r, int b){
        // The controller gets its own new RectF while focusRect is set separately, so later
        // changes to focusRect never touch what the controller received.
        controller.onAction(ActionType.FOCUS_ON_OBJECT, new RectF(l,t,r,b), null);
        focusRect.set(l,t,r,b);
    }

    @Override
    public void restoreState(Bundle b){
    }

    @Override
    public void showModel(EditorController c){
        controller = c;
    }

    @Override
    public void attachView(AngleSliderView view){
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean b){

    }

    @Override
    public boolean onMessage(Message m){
        boolean ret = true;

        switch(m.getType()){
        case ACTIVE_LAYER_CHANGED:
            // A copy of focusRect is passed for the same reason as in focusOn.
            controller.onAction(ActionType.FOCUS_ON_OBJECT, new RectF(focusRect), null);
            // Puts the slider back to angle 0 for the new layer.
            view.setAngle2(0f);
            break;

        default:
            ret = false;
            break;
        }

        return ret;
    }

    @Override
    public void setVisible(boolean b){
        view.setEnabled(b);
    }

    @Override
    public int getHeight(){
        return 0;
    }

    @Override
    public Bundle getSnapshot(){
        return null;
    }

    @Override
    public void onCreate(){

    }

    @Override
    public void onDestroy(){

    }

    @Override
    public void setWindAngle(float angle){
        // Negating before conversion flips the y sign: 90 degrees gives a = -π/2, so the direction
        // is about (0, -1); 0 degrees gives (1, 0). The result has unit length.
        float a = (float) Math.toRadians(-angle);
        float dirX = (float) Math.cos(a);
        float dirY = (float) Math.sin(a);

        // The signal goes out before the new direction; PixelatePresenter.onMessage reacts to this
        // type by raising a zero intensity to 0.5.
        controller.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.WIND_DIR_CHANGED));
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.PIXELIZATION_WIND_DIR,
                new Point2f(dirX, dirY));
    }
}
