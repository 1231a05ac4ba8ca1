/*
 * Hosts a CurveView and passes to it what the presenter supplies: curve values, colour, drawing
 * rectangle and redraw requests. It listens for layout changes on the container it was created in.
 * It sends the new bounds to the presenter on the first layout and whenever they differ from the
 * old ones. The container listener is added in onCreateView and removed in u4 before
 * presenter.onDestroy runs.
 */
package com.norvero.shapicalx.ui.adjustmentsScreen.views;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.curvesEffect.CurveValues;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adjustments.contracts.CurvesCPPresenter;
import com.norvero.shapicalx.ui.adjustments.contracts.CurvesCPView;
import com.norvero.shapicalx.ui.adjustments.presenters.CurvesCPPresenterImpl;
import com.norvero.shapicalx.ui.views.CurveView;

public class CurvesCP extends PanelFragment
        implements CurvesCPView, View.OnLayoutChangeListener, CurveView.OnValueChangeListener {

    private CurvesCPPresenter presenter;

    private CurveView curveView;
    private ViewGroup layoutParent;
    /**
     * These two rectangles are reused on every layout pass to compare old and new bounds, so no
     * objects are created per callback.
     */
    private Rect oldRect = new Rect();
    private Rect newRect = new Rect();
    /**
     * Forces the first callback through even when old and new bounds are equal, as with a
     * container already laid out at the same size.
     */
    private boolean firstLayout = true;

    public CurvesCP() {
        setPresenter(new CurvesCPPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curves_cp_layout, null);
        curveView = (CurveView) view.findViewById(R.id.curveView);
        // The container is kept because the listener is registered on it, not on the inflated
        // view, and it must be removed from the same object in u4.
        layoutParent = container;
        layoutParent.addOnLayoutChangeListener(this);
        curveView.setOnValueChangeListener(this);
        return view;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.onCreate();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newRect.set(left, top, right, bottom);
        oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
        // Example: bounds moving from (0,0,1080,600) to (0,0,1080,800) are passed on, while a
        // repeat of (0,0,1080,800) after the first call is dropped.
        if (!newRect.equals(oldRect) || firstLayout) {
            firstLayout = false;
            presenter.onLayoutChanged(left, top, right, bottom);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (f4() != null) {
            curveView.setEnabled(enabled);
        }
    }

    @Override
    public void onResetClicked() {
        presenter.resetCurves();
    }

    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void u4() {
        super.u4();
        layoutParent.removeOnLayoutChangeListener(this);
        presenter.onDestroy();
    }

    @Override
    public CurvesCPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setCurveValues(CurveValues curveValues) {
        curveView.setCurveValues(curveValues);
    }

    public void setPresenter(CurvesCPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void setCurveColor(int color) {
        curveView.setCurveColor(color);
    }

    @Override
    public void setDrawRect(RectF drawRect) {
        curveView.setDrawRect(drawRect);
    }

    @Override
    public void redrawCurve() {
        // invalidate only schedules a redraw. The CurveView draws on its next frame.
        curveView.invalidate();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

}
