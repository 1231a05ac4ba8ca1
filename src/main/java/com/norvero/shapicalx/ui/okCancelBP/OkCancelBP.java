/*
 * Shows a title with an ok button and a cancel button, and passes their clicks to an
 * OkCancelPresenter. The presenter sets the title text, the title colour and the buttons' enabled
 * state back through the OkCancelView methods. The constructor creates and attaches an
 * OkCancelModel, and setPresenter lets a subclass put a different presenter in its place. a
 * inflates the layout and wires the buttons, c starts the presenter, and u4 detaches it.
 */
package com.norvero.shapicalx.ui.okCancelBP;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class OkCancelBP extends PanelFragment implements OkCancelView, View.OnClickListener {
    /**
     * setPresenter attaches it to this panel, so it exists from construction, before any view is
     * built.
     */
    private OkCancelPresenter presenter;


    private TextView titleView;
    private View okButton;
    private View cancelButton;


    public OkCancelBP() {
        setPresenter(new OkCancelModel());
    }


// -------------------------------------------- Lifecycle -----------------------------------------

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ok_cancel_bp_layout, null);

        // These three fields stay null until a runs, so the view methods below that dereference
        // them need a to have been called first.
        titleView = v.findViewById(R.id.title);
        okButton = v.findViewById(R.id.okBtn);
        cancelButton = v.findViewById(R.id.cancelBtn);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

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

        presenter.detachView();
    }


// --------------------------------------- OkCancelView ---------------------------------------

    @Override
    public void setTitleText(int txtRes) {
        titleView.setText(txtRes);
    }


    @Override
    public void setTitleColor(int color) {
        if (f4() == null) {

        } else {
            // The cast only works if the title's background in the layout is a GradientDrawable;
            // any other drawable type throws ClassCastException here.
            GradientDrawable titleBg = (GradientDrawable) titleView.getBackground();
            titleBg.setColor(color);
        }
    }


    @Override
    public void setEnabled(boolean isEnabled) {
        if (f4() == null) {

        } else {
            okButton.setEnabled(isEnabled);
            cancelButton.setEnabled(isEnabled);
        }
    }


// --------------------------------------- Mvp ---------------------------------------

    @Override
    public OkCancelPresenter getPresenter() {
        return presenter;
    }


    /**
     * Subclass constructors call this after this class's constructor has already installed an
     * OkCancelModel, so the last call decides the presenter field.
     */
    public void setPresenter(OkCancelPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }


    @Override
    public android.os.Bundle getSnapshot() {
        return null;
    }


// --------------------------------------- OnClickListener ---------------------------------------

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the presenter callback; a click
        // from any other view does nothing.
        switch (v.getId()) {
            case R.id.okBtn: {
                presenter.onOkClicked();
                break;
            }
            case R.id.cancelBtn: {
                presenter.onCancelClicked();
                break;
            }
        }
    }

}
