/*
 * Shows two rows of named dots, one for point styles and one for stroke styles, and routes dot
 * clicks to a CustomLinesOPPresenter as PointStyle and StrokeStyle values. The presenter marks the
 * active dot in each row through setActivePointStyle and setActiveStrokeStyle and can enable or
 * disable both rows. It is started from c and destroyed from u4, each after the superclass call.
 */
package com.norvero.shapicalx.ui.customLinesScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesOPPresenter;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesOPView;
import com.norvero.shapicalx.ui.customLines.presenter.CustomLinesOPPresenterImpl;
import com.norvero.shapicalx.ui.views.NamedDotClickListener;
import com.norvero.shapicalx.ui.views.NamedDots;

public class CustomLinesOP extends PanelFragment implements CustomLinesOPView, NamedDotClickListener {

    private CustomLinesOPPresenter presenter;
    private NamedDots pointStyleDots;
    private NamedDots strokeStyleDots;


    public CustomLinesOP() {
        //--->>> Presenter
        setPresenter(new CustomLinesOPPresenterImpl());
        //--<<<
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_op_layout, null);
        pointStyleDots = (NamedDots) v.findViewById(R.id.pointStyles);
        strokeStyleDots = (NamedDots) v.findViewById(R.id.strokeStyles);
        // This fragment listens to both rows; onDotClicked tells them apart by comparing
        // references.
        pointStyleDots.setOnNamedDotClickListener(this);
        strokeStyleDots.setOnNamedDotClickListener(this);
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
        //--->>> Presenter
        presenter.destroy();
        //--<<<
    }

    //--->>> Contract
    @Override
    public void setEnabled(boolean enabled) {
        // Rows change only when f4() returns non-null; otherwise the call does nothing.
        if (f4() != null) {
            pointStyleDots.setEnabled(enabled);
            strokeStyleDots.setEnabled(enabled);
        }
    }

    @Override
    public CustomLinesOPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setActivePointStyle(int pointStyle) {
        // The int is passed straight to the row as a dot index.
        pointStyleDots.setActiveDot(pointStyle);
    }

    @Override
    public void setActiveStrokeStyle(int strokeStyle) {
        strokeStyleDots.setActiveDot(strokeStyle);
    }

    @Override
    public void onDotClicked(NamedDots namedDots, int dotId) {
        // dotId is used as an enum ordinal, so dot order must follow the declaration order of the
        // constants: dotId 0 picks the first constant, and an id past the last constant throws
        // ArrayIndexOutOfBoundsException.
        if (namedDots == pointStyleDots) {
            presenter.setPointStyle(PointStyle.values()[dotId]);
        } else {
            presenter.setStrokeStyle(StrokeStyle.values()[dotId]);
        }
    }
    //---<<<


    //--->>> Presenter
    public void setPresenter(CustomLinesOPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    //--<<<
}
