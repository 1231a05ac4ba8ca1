/*
 * Lets the user choose the joint style and stroke style of custom lines from two rows of named
 * dots, passing each choice to a CustomLinesPresenter as an enum value. The presenter is created
 * and attached in the constructor, starts in onActivityCreated and stops in onDestroyView. It
 * highlights the current choices back through setJointsIndex and setStrokeIndex.
 */
package com.norvero.shapicalx.panels.customLines.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.contracts.CustomLinesPresenter;
import com.norvero.shapicalx.editor.contracts.CustomLinesView;
import com.norvero.shapicalx.editor.presenters.CustomLinesPresenterImpl;
import com.norvero.shapicalx.ui.views.NamedDots;
import com.norvero.shapicalx.ui.views.NamedDotsListener;

public class OptionsFragment extends BaseAnimatedFragment implements CustomLinesView, NamedDotsListener {

    private CustomLinesPresenter presenter;

    /**
     * onDotSelected compares views by identity with these two fields to tell which setting a click
     * belongs to.
     */
    private NamedDots pointStyleDots;
    private NamedDots strokeStyleDots;

    public OptionsFragment() {
        setPresenter(new CustomLinesPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_op_layout, null);

        pointStyleDots = (NamedDots) v.findViewById(R.id.pointStyles);
        strokeStyleDots = (NamedDots) v.findViewById(R.id.strokeStyles);

        pointStyleDots.setOnNamedDotClickListener(this);
        strokeStyleDots.setOnNamedDotClickListener(this);

        return v;
    }

    public CustomLinesPresenter getCustomLinesPresenter() {
        return presenter;
    }

    @Override
    public CustomLinesPresenter getEditorView() {
        return getCustomLinesPresenter();
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(CustomLinesPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.attachView(this);
    }

    @Override
    public void onDotSelected(NamedDots aView, int index) {
        // A dot index is used as an enum ordinal, so dot order must follow declaration order:
        // index 2 in the point row selects PointStyle.values()[2]. An index past the last constant
        // throws ArrayIndexOutOfBoundsException. Any view other than pointStyleDots is treated as
        // the stroke row.
        if (aView == pointStyleDots) {
            presenter.setJointsStyle(PointStyle.values()[index]);
        } else {
            presenter.setStrokeStyle(StrokeStyle.values()[index]);
        }
    }

    /**
     * Unlike setEnabled, there is no getView() check here, so strokeStyleDots must already be set
     * by onCreateView.
     */
    @Override
    public void setStrokeIndex(int index) {
        strokeStyleDots.setActiveDot(index);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setEnabled(boolean value) {
        // The dot rows are left untouched while getView() returns null.
        if (getView() != null) {
            pointStyleDots.setEnabled(value);
            strokeStyleDots.setEnabled(value);
        }
    }

    /**
     * Works like setStrokeIndex for the joint row, and likewise needs onCreateView to have run.
     */
    @Override
    public void setJointsIndex(int index) {
        pointStyleDots.setActiveDot(index);
    }
}
