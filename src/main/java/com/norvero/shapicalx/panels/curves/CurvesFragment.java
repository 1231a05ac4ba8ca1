/*
 * Hosts a CurveView for editing a tone curve and links it to a CurvesView presenter. The fragment
 * watches layout changes of its container and reports the container's bounds to the presenter
 * through setImageRect. setRect, setCurve, setCurvesColor and invalidateCurve pass the presenter's
 * data on to the CurveView, and any value change in the CurveView goes back as resetCurves. The
 * presenter is created and attached in the constructor and started in onActivityCreated. In
 * onDestroy the presenter is stopped and the layout listener is removed.
 */
package com.norvero.shapicalx.panels.curves;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.adjustments.contracts.CurvesPanelView;
import com.norvero.shapicalx.adjustments.contracts.CurvesView;
import com.norvero.shapicalx.adjustments.presenters.CurvesPresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.CurveView;

public class CurvesFragment extends BaseAnimatedFragment
        implements CurvesPanelView, View.OnLayoutChangeListener, CurveView.ValueChangeListener
{
    private CurveView curveView;
    private ViewGroup parentView;

    /**
     * Both rects are reused on every layout callback, so no Rect is allocated per layout pass.
     */
    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();
    /**
     * Forces the first callback to report even when the old and new bounds are equal, such as a
     * relayout at an unchanged size.
     */
    private boolean firstLayout = true;

    private CurvesView presenter;

    public CurvesFragment()
    {
        setPresenter(new CurvesPresenter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        presenter.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // parentView stays null if onCreateView never ran; removing the listener stops a destroyed
        // fragment from still reporting bounds.
        if (parentView != null)
            parentView.removeOnLayoutChangeListener(this);
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.curves_cp_layout, null);

        curveView = (CurveView) view.findViewById(R.id.curveView);

        // The listener watches the container rather than the inflated view, so the bounds sent to
        // setImageRect are the container's. This needs a non-null container, meaning the fragment
        // must be added into a container view.
        parentView = container;
        parentView.addOnLayoutChangeListener(this);

        curveView.setOnValueChangeListener(this);

        return view;
    }

    @Override public CurvesView getEditorView()
    {
        return getCurvesPresenter();
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // curveView is only assigned in onCreateView; the call is dropped while getView() is null.
        if (getView() != null)
            curveView.setEnabled(enabled);
    }

    @Override
    public void onValueChanged()
    {
        // Every change reported by the CurveView triggers the presenter's resetCurves; no curve
        // values are passed with it.
        presenter.resetCurves();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // The coordinates are relative to the container's own parent.
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);

        // Report the parent's bounds on the first layout and whenever they change
        if (!newBounds.equals(oldBounds) || firstLayout)
        {
            firstLayout = false;
            presenter.setImageRect(left, top, right, bottom);
        }
    }

    @Override
    public void setCurvesColor(int color)
    {
        // Unlike setEnabled, this and the setters below use curveView without a getView check, so
        // they need onCreateView to have run.
        curveView.setCurveColor(color);
    }

    @Override
    public void invalidateCurve()
    {
        curveView.invalidate();
    }

    @Override
    public void setCurve(CurveSettings curveValues)
    {
        curveView.setCurveValues(curveValues);
    }

    @Override
    public void setRect(RectF rect)
    {
        curveView.setDrawRect(rect);
    }

    public void setPresenter(CurvesView presenter)
    {
        Preconditions.checkNotNull(presenter);

        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public CurvesView getCurvesPresenter()
    {
        return presenter;
    }
}
