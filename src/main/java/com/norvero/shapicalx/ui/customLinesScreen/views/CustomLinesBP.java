/*
 * Hosts the undo, redo, reset and new-path buttons of the custom lines screen and forwards their
 * clicks to a CustomLinesBPPresenter. The presenter drives the view back through the contract: it
 * toggles the undo and redo buttons, enables or disables all four, and reads each button's Rect.
 * The presenter is created in the constructor, started from c after the superclass and destroyed
 * from u4 after the superclass; the button fields stay null until onCreateView has run.
 */
package com.norvero.shapicalx.ui.customLinesScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesBPPresenter;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesBPView;
import com.norvero.shapicalx.ui.customLines.presenter.CustomLinesBPPresenterImpl;
import com.norvero.shapicalx.utils.Utils;

public class CustomLinesBP extends PanelFragment implements CustomLinesBPView, View.OnClickListener {

    private View undoButton;
    private View redoButton;
    private View resetButton;
    private View newPathButton;
    private CustomLinesBPPresenter presenter;


    /**
     * The presenter is attached while every button field is still null, so calls that touch
     * buttons work only after onCreateView.
     */
    public CustomLinesBP() {
        //--->>> Presenter
        setPresenter(new CustomLinesBPPresenterImpl());
        //--<<<
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_bp_layout, null);

        undoButton = v.findViewById(R.id.undoBtn);
        redoButton = v.findViewById(R.id.redoBtn);
        resetButton = v.findViewById(R.id.resetBtn);
        newPathButton = v.findViewById(R.id.newPathBtn);

        // One listener serves all four buttons; onClick tells them apart by view id.
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        newPathButton.setOnClickListener(this);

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
        // Button changes apply only when f4() returns non-null; otherwise the call does nothing.
        if (f4() != null) {
            undoButton.setEnabled(enabled);
            redoButton.setEnabled(enabled);
            resetButton.setEnabled(enabled);
            newPathButton.setEnabled(enabled);
        }
    }

    @Override
    public CustomLinesBPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setRedoActive(boolean active) {
        Utils.setViewActive(redoButton, active);
    }

    @Override
    public void setUndoActive(boolean active) {
        Utils.setViewActive(undoButton, active);
    }

    @Override
    public Rect getUndoButtonRect() {
        // Each rect comes from Utils.getViewRect on the matching button, which must already be
        // inflated.
        return Utils.getViewRect(undoButton);
    }

    @Override
    public Rect getRedoButtonRect() {
        return Utils.getViewRect(redoButton);
    }

    @Override
    public Rect getResetButtonRect() {
        return Utils.getViewRect(resetButton);
    }

    @Override
    public Rect getNewPathButtonRect() {
        return Utils.getViewRect(newPathButton);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id not listed here are ignored.
        switch (v.getId()) {
            case R.id.undoBtn:
                presenter.onUndoClick();
                break;
            case R.id.redoBtn:
                presenter.onRedoClick();
                break;
            case R.id.resetBtn:
                presenter.onResetClick();
                break;
            case R.id.newPathBtn:
                presenter.onNewPathClick();
                break;
        }
    }
    //---<<<


    //--->>> Presenter
    public void setPresenter(CustomLinesBPPresenter presenter) {
        // The field is set before attachView, so it is already in place if attachView calls back
        // into this view.
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    //--<<<
}
