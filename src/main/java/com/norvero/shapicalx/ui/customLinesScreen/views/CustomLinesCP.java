/*
 * Shows the start and end points of a custom line in a PointsView and turns touches on it into
 * presenter calls. Touches go to the CustomLinesCPPresenter as down, move, up and cancel with view
 * coordinates; the presenter answers by setting points, style, size and bounds on the PointsView
 * and asking for a redraw. A layout listener on the parent container reports bounds changes to the
 * presenter; it is registered in onCreateView and removed in u4 before the presenter is destroyed.
 */
package com.norvero.shapicalx.ui.customLinesScreen.views;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesCPPresenter;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesCPView;
import com.norvero.shapicalx.ui.customLines.presenter.CustomLinesCPPresenterImpl;
import com.norvero.shapicalx.ui.views.PointsView;

public class CustomLinesCP extends PanelFragment
        implements CustomLinesCPView, View.OnTouchListener, View.OnLayoutChangeListener {

    private CustomLinesCPPresenter presenter;
    private PointsView pointsView;
    /**
     * Reused by onLayoutChange to compare new and old bounds without allocating a Rect on each
     * callback.
     */
    private Rect previousRect = new Rect();
    private Rect currentRect = new Rect();
    private ViewGroup container;


    public CustomLinesCP() {
        //--->>> Presenter
        setPresenter(new CustomLinesCPPresenterImpl());
        //--<<<
    }


    @Override
    public void onPointSizeChanged(float newPointSizeFactor) {
        // pointsView is null until onCreateView, so this and the other point setters need the view
        // inflated first.
        pointsView.setPointSizeFactor(newPointSizeFactor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_cp_layout, null);

        pointsView = (PointsView) v.findViewById(R.id.points);
        pointsView.setOnTouchListener(this);
        // Kept so u4 can remove the same listener; container must be non-null here, since the
        // listener is added to it.
        this.container = container;
        container.addOnLayoutChangeListener(this);

        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        //--->>> Presenter
        presenter.start();
        //--<<<
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void u4() {
        super.u4();
        container.removeOnLayoutChangeListener(this);
        //--->>> Presenter
        presenter.destroy();
        //--<<<
    }

    //--->>> Contract
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public CustomLinesCPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void invalidatePoints() {
        pointsView.invalidate();
    }

    @Override
    public void layoutPoints(RectF rect) {
        // Float edges are truncated toward zero: a rect of 10.7, 20.2, 300.9, 400.5 lays out at
        // 10, 20, 300, 400.
        pointsView.layout((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    @Override
    public void setPoints(Point2f startPoint, Point2f endPoint) {
        pointsView.setPoints(startPoint, endPoint);
    }

    @Override
    public void setStartPoint(Point2f startPoint) {
        pointsView.setStartPoint(startPoint);
    }

    @Override
    public void setEndPoint(Point2f endPoint) {
        pointsView.setEndPoint(endPoint);
    }

    @Override
    public void setPointStyle(PointStyle pointStyle) {
        pointsView.setPointStyle(pointStyle);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        currentRect.set(left, top, right, bottom);
        previousRect.set(oldLeft, oldTop, oldRight, oldBottom);
        // Only real bounds changes reach the presenter: old 0,0,1080,600 with new 0,0,1080,600 is
        // skipped, while new 0,0,1080,800 is passed on.
        if (!currentRect.equals(previousRect)) {
            presenter.onContainerLayoutChanged(left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getActionMasked drops the pointer index, so secondary-pointer actions fall outside these
        // cases and are ignored.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                presenter.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                presenter.onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                presenter.onTouchUp(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                presenter.onTouchCancel();
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, so the view keeps getting
        // the move, up and cancel events of the gesture.
        return true;
    }
    //---<<<


    //--->>> Presenter
    public void setPresenter(CustomLinesCPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    //--<<<
}
