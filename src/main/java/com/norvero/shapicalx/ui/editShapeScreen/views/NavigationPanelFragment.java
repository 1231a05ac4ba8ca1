/*
 * Shows the shape editor's navigation bar with back, next and pro buttons, all wired to one
 * ToggleView created in the constructor. Clicks are routed by view id: back calls onApply, next
 * calls showPanel and pro calls onCancel. The presenter controls the bar through setVisible, which
 * shows or hides next, setLocked, which shows or hides pro, and setEnabled. Its onCreate runs in
 * onActivityCreated, after the buttons are bound, and onDestroy runs in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.gradient.contract.TogglePresenter;
import com.norvero.shapicalx.panels.gradient.contract.ToggleView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeMainPresenter;

public class NavigationPanelFragment extends BaseAnimatedFragment
        implements TogglePresenter, View.OnClickListener {

    private ToggleView navPresenter;
    /**
     * All three are null until onCreateView finds them in the inflated layout.
     */
    private View backButton, nextButton, proButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super, so the presenter is torn down each time the view goes away while
        // staying attached to this fragment.
        navPresenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_shape_tp_layout, null);

        backButton = root.findViewById(R.id.backBtn);
        nextButton = root.findViewById(R.id.nextBtn);
        proButton = root.findViewById(R.id.proBtn);

        // One listener serves all three buttons, and onClick tells them apart by id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        proButton.setOnClickListener(this);

        return root;
    }

    public ToggleView getPresenter() {
        return navPresenter;
    }

    @Override
    public ToggleView getEditorView() {
        return getPresenter();
    }

    /**
     * The presenter is attached in the constructor, so it is ready before onActivityCreated() calls onCreate on
     * it.
     */
    public NavigationPanelFragment() {
        super();
        setPresenter(new EditShapeMainPresenter());
    }

    @Override
    public void setVisible(boolean isGroupActive) {
        // GONE rather than INVISIBLE, so the next button takes no space while hidden.
        nextButton.setVisibility(isGroupActive
                ? View.VISIBLE
                : View.GONE);
    }

    public void setPresenter(ToggleView toggleView) {
        // A null argument throws NullPointerException before attachView can link the presenter to
        // this fragment.
        Preconditions.checkNotNull(toggleView);
        navPresenter = (ToggleView)toggleView;
        navPresenter.attachView(this);
    }

    @Override
    public void setLocked(boolean isEnabled) {
        // The pro button is shown when the argument is true and removed from the layout when
        // false.
        proButton.setVisibility(isEnabled
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skipped while getView() returns null. The pro button is not touched and keeps its enabled
        // state.
        if (getView() == null) return;
        backButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter's first calls back into setVisible or
        // setLocked find the buttons bound.
        navPresenter.onCreate();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other id match no case and do nothing.
        switch (view.getId()) {
            case R.id.backBtn:
                navPresenter.onApply();
                break;
            case R.id.nextBtn:
                navPresenter.showPanel();
                break;
            case R.id.proBtn:
                navPresenter.onCancel();
                break;
        }
    }

}
