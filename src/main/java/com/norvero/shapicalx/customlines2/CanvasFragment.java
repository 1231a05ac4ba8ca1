/*
 * Shows a PointsView that draws the segment being built, and passes raw touches and parent layout
 * changes to a DrawingPresenter. The presenter answers through the DrawingView methods, for
 * example setBounds, setSegment and redraw. The constructor attaches a CanvasPresenter.
 * onCreateView registers the layout listener on the container, and onActivityCreated starts the
 * presenter. onDestroyView removes the listener and stops the presenter.
 */
package com.norvero.shapicalx.customlines2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.contracts.DrawingPresenter;
import com.norvero.shapicalx.editor.contracts.DrawingView;
import com.norvero.shapicalx.editor.presenters.CanvasPresenter;
import com.norvero.shapicalx.ui.views.PointsView;

public class CanvasFragment extends BaseAnimatedFragment implements DrawingView, View.OnTouchListener, View.OnLayoutChangeListener {

    private DrawingPresenter presenter;
    private PointsView pointsView;
    private ViewGroup parentGroup;

    /**
     * These two rects are reused on every layout pass to compare the new and old frames without
     * allocating.
     */
    private Rect lastBounds = new Rect();
    private Rect layoutBounds = new Rect();

    public CanvasFragment() {
        setPresenter(new CanvasPresenter());
    }

    @Override
    public void setPointRadius(float radius) {
        // The presenter supplies its host's maximum scale here, and it is used as the PointsView
        // size factor.
        pointsView.setPointSizeFactor(radius);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        parentGroup.removeOnLayoutChangeListener(this);
        presenter.onDestroy();
    }

    @Override
    public void setEnabled(boolean value) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_cp_layout, null);
        pointsView = (PointsView) v.findViewById(R.id.points);
        pointsView.setOnTouchListener(this);
        // Bounds follow the container's layout, not the inflated view's. The same container is
        // kept so onDestroyView can remove the listener from it.
        parentGroup = container;
        parentGroup.addOnLayoutChangeListener(this);
        return v;
    }

    public DrawingPresenter getCustomLinesPresenter() {
        return presenter;
    }

    @Override
    public DrawingPresenter getEditorView() {
        return getCustomLinesPresenter();
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public void setLastPoint(Point2f point) {
        pointsView.setEndPoint(point);
    }

    @Override
    public void setPointStyle(PointStyle pointStyle) {
        pointsView.setPointStyle(pointStyle);
    }

    public void setPresenter(DrawingPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.attachView(this);
    }

    @Override
    public void setBounds(RectF bounds) {
        // Each float edge is cast to int, which drops the fraction; for example, a left of 200.7
        // lays the view out at 200.
        pointsView.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    @Override
    public void setStartPoint(Point2f start) {
        pointsView.setStartPoint(start);
    }

    @Override
    public void setSegment(Point2f start, Point2f end) {
        pointsView.setPoints(start, end);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void redraw() {
        pointsView.invalidate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of frame reaches the presenter. A relayout that keeps the same left, top,
        // right and bottom does not recompute the drawing square.
        layoutBounds.set(left, top, right, bottom);
        lastBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        if (!layoutBounds.equals(lastBounds)) {
            presenter.onBoundsChanged(left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Other masked actions, such as a second pointer going down, reach no presenter method.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                presenter.onTouchStart(x, y);
                break;
            case MotionEvent.ACTION_UP:
                presenter.onTouchUp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                presenter.onTouchDrag(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                presenter.onTouchCancel();
                break;
        }
        // Returning true for every event keeps the gesture on this view, so the MOVE and UP that
        // follow a DOWN are delivered here.
        return true;
    }

}
