/*
 * Hosts a CircleSlider whose angle goes to a PixelatePresenter. It also watches the container it
 * is placed in and tells the presenter whenever that container's bounds change. The presenter sets
 * the angle and the enabled state back through setAngle and setEnabled. The container listener is
 * added in a and removed in u4, both on the same parentView.
 */
package com.norvero.shapicalx.ui.pixelateScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.views.CircleSlider;
import com.norvero.shapicalx.ui.pixelate.contract.PixelatePresenter;
import com.norvero.shapicalx.ui.pixelate.contract.PixelateCPView;
import com.norvero.shapicalx.ui.pixelate.model.PixelateCPModel;

public class PixelateCP extends PanelFragment implements PixelateCPView, View.OnLayoutChangeListener, CircleSlider.OnValuesChangeListener {
    private PixelatePresenter presenter;


    private CircleSlider circleSlider;
    /**
     * Kept so that u4 can remove the layout listener from the same container it was added to.
     */
    private ViewGroup parentView;
    /**
     * Both Rects are reused on every layout callback, so the comparison allocates nothing new.
     */
    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();


    public PixelateCP() {
        setPresenter(new PixelateCPModel());
    }


// ---------------------------------------------- Lifecycle ---------------------------------------------

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_slider_cp_layout, null);

        parentView = container;
        parentView.addOnLayoutChangeListener(this);

        circleSlider = v.findViewById(R.id.circleSlider);
        circleSlider.setOnValuesChangeListener(this);
        // The slider starts at angle 0, with its radius fixed.
        circleSlider.setAngle(0);
        circleSlider.setFixRadius(true);

        return v;
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.start();
    }


    @Override
    public void a(Bundle bundle) {

    }


    @Override
    public void u4() {
        super.u4();

        parentView.removeOnLayoutChangeListener(this);
        presenter.detachView();
    }


// ---------------------------------------- PixelateCPView ----------------------------------

    @Override
    public void setEnabled(boolean isEnabled) {
        if (f4() == null) {

        } else {
            circleSlider.setEnabled(isEnabled);
        }
    }


    @Override
    public void setAngle(float angle) {
        circleSlider.setAngle(angle);
    }


// --------------------------------------- Mvp ----------------------------------------

    @Override
    public PixelatePresenter getPresenter() {
        return presenter;
    }


    public void setPresenter(PixelatePresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }


    @Override
    public android.os.Bundle getSnapshot() {
        return null;
    }


// ----------------------------------------- LayoutChangeListener -----------------------------------------------

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        // Rect.equals compares all four edges, so a layout pass that leaves the container where it
        // was is dropped. For example, growing from (0,0,1080,1200) to (0,0,1080,1500) is
        // forwarded, but a repeat of (0,0,1080,1500) is not.
        if (!newBounds.equals(oldBounds)) {
            presenter.onContainerLayoutChanged(left, top, right, bottom);
        }
    }


// ------------------------------------------------ OnValuesChangeListener ---------------------------------

    @Override
    public void onAngleChanged(float angle, float radius) {
        // The radius the slider reports is dropped; only the angle reaches the presenter.
        presenter.onAngleChanged(angle);
    }
}
