/*
 * Hosts the scissors cut-out panel. It sends the ScissorsView's cut-out-end events straight to the
 * presenter and the reset button's clicks to onResetClick. It also watches layout changes on the
 * parent container and reports new bounds to the presenter only when they differ from the old
 * ones. The presenter drives the view back through setSelectionActive, which picks the reset
 * label, and resetCutOut. Both ignore calls while no view exists.
 */
package com.norvero.shapicalx.ui.scissorsScreen;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.views.ScissorsView;

public class ScissorsCP extends PanelFragment implements ScissorsCPView, View.OnLayoutChangeListener, View.OnClickListener {
    private ScissorsView scissorsView;
    private ScissorsCPPresenter presenter;
    private AppCompatTextView resetButtonText;
    private ViewGroup container;
    /**
     * These two Rects are reused on every layout callback, so comparing bounds allocates nothing.
     */
    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();

    public ScissorsCP() {
        setPresenter(new ScissorsCPPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scissors_cp_layout, container, false);
        this.container = container;
        // The listener is added to the parent container, not to this fragment's view. Each
        // onCreateView adds it, so onDestroyView must remove it again.
        container.addOnLayoutChangeListener(this);
        scissorsView = (ScissorsView) view.findViewById(R.id.scissorsView);
        // The presenter itself is the cut-out-end listener, so cut-out events skip this fragment.
        scissorsView.setOnCutOutEndListener(presenter);
        resetButtonText = (AppCompatTextView) view.findViewById(R.id.resetBtnText);
        // This is the only view that uses this fragment as its click listener, which is why
        // onClick does not check the id.
        view.findViewById(R.id.resetBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
        // Removing the listener stops the container, which outlives this view, from reporting
        // layout changes to the presenter.
        container.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        presenter.onResetClick();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas,
                               int topWas, int rightWas, int bottomWas) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(leftWas, topWas, rightWas, bottomWas);
        // Example: relaying out the container at (0,0,1080,1500) when it was already
        // (0,0,1080,1500) makes no call. A change to (0,0,1080,1200) reports those four new
        // values.
        if (!newBounds.equals(oldBounds)) {
            presenter.onContainerLayoutChanged(left, top, right, bottom);
        }
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public ScissorsCPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setSelectionActive(boolean active) {
        if (getView() == null) {
            return;
        }
        // When a selection is active, the label offers to reset it; otherwise it shows the
        // scissors tip.
        resetButtonText.setText(active ? R.string.resetSelection : R.string.scissorsTip);
    }

    @Override
    public void resetCutOut() {
        if (getView() == null) {
            return;
        }
        scissorsView.reset();
    }

    public void setPresenter(ScissorsCPPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
