/*
 * The top bar of the shape editor, with back, next and pro buttons, where each click goes to a
 * separate presenter method. The constructor attaches a new EditShapeTPPresenter through c(this).
 * The presenter drives button visibility and enabling through the ShapeTPView methods. Those
 * methods use button fields set in onCreateView, so the view must be created before they run.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeTPPresenter;
import com.norvero.shapicalx.ui.q.f.ShapeTPPresenter;
import com.norvero.shapicalx.ui.q.f.ShapeTPView;

public class EditShapeTP extends PanelFragment implements ShapeTPView, View.OnClickListener {
    private ShapeTPPresenter presenter;
    /**
     * All three are null until onCreateView, and the visibility setters below do not check for
     * that.
     */
    private View backBtn, nextBtn, proBtn;

    public EditShapeTP() {
        super();
        setPresenter(new EditShapeTPPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.edit_shape_tp_layout, null);
        backBtn = result.findViewById(R.id.backBtn);
        nextBtn = result.findViewById(R.id.nextBtn);
        proBtn = result.findViewById(R.id.proBtn);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        proBtn.setOnClickListener(this);
        return result;
    }

    @Override
    public void setNextButtonVisible(boolean visible) {
        // GONE takes the button out of layout, so the views next to it shift into its space, which
        // INVISIBLE would not do.
        nextBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProButtonVisible(boolean visible) {
        proBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // proBtn is left out, so it stays clickable while the panel is disabled.
        if (f4() != null) {
            backBtn.setEnabled(enabled);
            nextBtn.setEnabled(enabled);
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.c();
    }

    @Override
    public void u4() {
        super.u4();
        presenter.p();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than these three ids are ignored.
        switch (v.getId()) {
            case R.id.nextBtn:
                presenter.S();
                break;

            case R.id.backBtn:
                presenter.a();
                break;

            case R.id.proBtn:
                presenter.l();
                break;
        }
    }

    @Override
    public ShapeTPPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ShapeTPPresenter presenter) {
        j.a(presenter);
        this.presenter = (ShapeTPPresenter) presenter;
        this.presenter.c(this);
    }

    @Override
    public Bundle getSnapshot() {
        // No snapshot state: this returns null and restoreSnapshot does nothing.
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle snapshot) {

    }
}
