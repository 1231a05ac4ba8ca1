/*
 * Hosts the undo, redo, reset and new-path buttons and routes their clicks to an
 * UndoRedoPresenter, which calls back to enable buttons and query their screen bounds. The
 * presenter is created and attached in the constructor. It is started in onActivityCreated and
 * stopped in onDestroyView. Snapshots are built and restored through PresenterHelper, not by the
 * fragment itself.
 */
package com.norvero.shapicalx.customlines2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.contracts.UndoRedoPresenter;
import com.norvero.shapicalx.editor.contracts.UndoRedoView;
import com.norvero.shapicalx.editor.presenters.UndoRedoPresenterImpl;
import com.norvero.shapicalx.utils.Utils;

public class ButtonsFragment extends BaseAnimatedFragment implements UndoRedoView, View.OnClickListener {

    private UndoRedoPresenter presenter;

    private View undoButton;
    private View redoButton;
    private View resetButton;
    private View newPathButton;

    /**
     * Installing a presenter here means presenter is non-null before any lifecycle callback
     * reaches onActivityCreated or onDestroyView.
     */
    public ButtonsFragment() {
        setPresenter(new UndoRedoPresenterImpl());
    }

    @Override
    public Rect getResetButtonBounds() {
        // The button fields are assigned only in onCreateView, so any bounds query made before the
        // view exists passes null to Utils.getViewRect.
        return Utils.getViewRect(resetButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told to stop only after the superclass has torn down the view.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means no parent is supplied, so the layout's root does not
        // take layout parameters from a parent.
        View v = inflater.inflate(R.layout.custom_lines_bp_layout, null);

        undoButton = v.findViewById(R.id.undoBtn);
        redoButton = v.findViewById(R.id.redoBtn);
        resetButton = v.findViewById(R.id.resetBtn);
        newPathButton = v.findViewById(R.id.newPathBtn);

        // All four buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        newPathButton.setOnClickListener(this);

        return v;
    }

    public UndoRedoPresenter getCustomLinesPresenter() {
        return presenter;
    }

    @Override
    public UndoRedoPresenter getEditorView() {
        return getCustomLinesPresenter();
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(UndoRedoPresenter presenter) {
        // checkNotNull throws before the assignment, so a null argument leaves the previous
        // presenter in place. attachView gives the presenter its reference back to this view.
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point, so calls the presenter makes from onCreate,
        // such as setUndoEnabled, find the buttons assigned.
        presenter.onCreate();
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        // Undo and redo state goes through Utils.setViewActive, while setEnabled below toggles
        // View.setEnabled on all four buttons.
        Utils.setViewActive(undoButton, enabled);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        Utils.setViewActive(redoButton, enabled);
    }

    @Override
    public Rect getNewSegmentButtonBounds() {
        return Utils.getViewRect(newPathButton);
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id matches none of the four cases is ignored.
        switch (v.getId()) {
            case R.id.undoBtn:
                presenter.undo();
                break;
            case R.id.redoBtn:
                presenter.redo();
                break;
            case R.id.newPathBtn:
                presenter.startNewPath();
                break;
            case R.id.resetBtn:
                presenter.resetSegments();
                break;
        }
    }

    @Override
    public Rect getUndoButtonBounds() {
        return Utils.getViewRect(undoButton);
    }

    @Override
    public void setEnabled(boolean value) {
        // The buttons are left untouched while getView() returns null.
        if (getView() != null) {
            undoButton.setEnabled(value);
            redoButton.setEnabled(value);
            resetButton.setEnabled(value);
            newPathButton.setEnabled(value);
        }
    }

    @Override
    public Rect getRedoButtonBounds() {
        return Utils.getViewRect(redoButton);
    }

}
