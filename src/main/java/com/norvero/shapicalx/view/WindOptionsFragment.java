/*
 * Android fragment holding one CircleSlider for the wind angle, paired with a WindPresenter made
 * in its constructor. Slider moves go to presenter.setWindAngle with the angle only; the radius is
 * dropped. It also watches layout changes of the container passed to onCreateView and, when the
 * new bounds differ from the old ones, asks the presenter to focus on them. That listener is added
 * in onCreateView and removed in onDestroyView, and the presenter's onCreate and onDestroy follow
 * the activity-created and view-destroyed callbacks.
 */
package com.norvero.shapicalx.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.contract.AngleSliderView;
import com.norvero.shapicalx.contract.WindOptionsView;
import com.norvero.shapicalx.presenter.WindPresenter;
import com.norvero.shapicalx.ui.views.CircleSlider;

public class WindOptionsFragment extends BaseAnimatedFragment
implements AngleSliderView, View.OnLayoutChangeListener,
CircleSlider.ValuesChangeListener{
    private WindOptionsView presenter;
    /**
     * The parent from onCreateView, kept so onDestroyView removes the layout listener from the
     * same object it was added to.
     */
    private ViewGroup       container;
    private CircleSlider    angleSlider;
    /**
     * Reused rectangles for comparing bounds in onLayoutChange, so no Rect is created per layout
     * pass.
     */
    private Rect            oldBounds = new Rect();
    private Rect            newBounds = new Rect();

    public WindOptionsFragment(){
        setPresenter(new WindPresenter());
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Pairs with the add in onCreateView so the container stops calling this fragment once its
        // view is gone.
        container.removeOnLayoutChangeListener(this);
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.circle_slider_cp_layout, null);
        container = c;
        // Bounds later reported to onLayoutChange are the container's, not the slider's.
        container.addOnLayoutChangeListener(this);
        angleSlider = (CircleSlider) v.findViewById(R.id.circleSlider);
        angleSlider.setOnValuesChangeListener(this);
        // Starts at angle 0, the same angle WindPresenter restores on a layer change.
        angleSlider.setAngle(0);
        angleSlider.setFixRadius(true);
        return v;
    }

    @Override
    public WindOptionsView getEditorView(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle s){
        PresenterHelper.restoreSnapshot(this, s);
    }

    public void setPresenter(WindOptionsView p){
        Preconditions.checkNotNull(p);
        presenter = p;
        presenter.attachView(this);
    }

    @Override
    public void onValuesChanged(float angle, float radius){
        // The angle is forwarded unchanged, and WindPresenter treats it as degrees.
        presenter.setWindAngle(angle);
    }

    @Override
    public void onActivityCreated(Bundle savedState){
        super.onActivityCreated(savedState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot(){
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom){
        newBounds.set(left,   top,    right,    bottom);
        oldBounds.set(oldLeft,oldTop, oldRight, oldBottom);

        // Only a real move or resize calls focusOn: bounds (0,0,1080,400) after (0,0,1080,400) are
        // skipped, after (0,0,1080,600) they are sent.
        if(!newBounds.equals(oldBounds))
            presenter.focusOn(left, top, right, bottom);
    }

    @Override
    public void setEnabled(boolean b){
        // The slider is touched only when getView() is non-null; otherwise the call does nothing.
        if(getView() != null)
            angleSlider.setEnabled(b);
    }

    @Override
    public void setAngle2(float angle){
        // Needs onCreateView to have run; WindPresenter calls it with 0 on ACTIVE_LAYER_CHANGED.
        angleSlider.setAngle(angle);
    }
}
