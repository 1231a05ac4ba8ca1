/*
 * Fragment for the tools panel with undo, redo, tutorials and expand/collapse buttons. Its
 * constructor creates and attaches a ToolsPresenterImpl. onClick turns each button press into the
 * matching presenter call, and the other methods carry out the presenter's requests to show, hide,
 * enable or fade buttons and swap the expand/collapse icon. The presenter's onCreate runs from
 * onActivityCreated, after onCreateView has bound the buttons, and its onDestroy runs from
 * onDestroyView. The enable methods return early when there is no view, but the visibility and
 * icon methods assume onCreateView has run.
 */
package com.norvero.shapicalx.features.tools;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class ToolsPanelView extends BaseAnimatedFragment implements ToolsView, View.OnClickListener {

    /**
     * Set only through setPresenter, which rejects null; the constructor installs one, and the
     * null checks elsewhere still guard its use.
     */
    private ToolsPresenter presenter;

    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton tutorialsButton;
    private View expandCollapseButton;
    private ImageView expandCollapseIcon;

    public ToolsPanelView() {
        setPresenter(new ToolsPresenterImpl());
    }

    @Override
    public Rect getPanelRect() {
        // Measures the fragment's root view, which exists only between onCreateView and
        // onDestroyView.
        return Utils.getViewRect(getView());
    }

    public void showExpandIcon() {
        expandCollapseIcon.setImageResource(R.drawable.ic_expand);
    }

    @Override
    public void setTutorialsVisible(boolean visible) {
        tutorialsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUndoVisible(boolean visible) {
        undoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExpandVisible(boolean visible) {
        // Button and icon always get the same visibility, so the icon never shows without its
        // clickable button or the reverse.
        int visibility = visible ? View.VISIBLE : View.GONE;
        expandCollapseButton.setVisibility(visibility);
        expandCollapseIcon.setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        // Presenter teardown follows the view's lifetime, matching onCreate in onActivityCreated,
        // so the presenter drops its history listener when the buttons go away.
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container as parent, as in the thank-you screen.
        View v = inflater.inflate(R.layout.tools_panel, null);

        undoButton = v.findViewById(R.id.undoBtn);
        redoButton = v.findViewById(R.id.redoBtn);
        tutorialsButton = v.findViewById(R.id.tutorialsBtn);
        expandCollapseButton = v.findViewById(R.id.expandCollapseBtn);
        expandCollapseIcon = v.findViewById(R.id.expandCollapseBtnIcon);

        // This fragment is the one listener for all four buttons; onClick tells them apart by view
        // id.
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        tutorialsButton.setOnClickListener(this);
        expandCollapseButton.setOnClickListener(this);
        return v;
    }

    @Override
    public ToolsPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    public void setPresenter(ToolsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter's onCreate sets visibility and state on
        // buttons that are already bound.
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    public void setUndoEnabled(boolean enabled) {
        // History updates are posted through the router and may run after the view is destroyed,
        // so a missing view makes this a no-op.
        if (getView() == null) return;
        // The alpha gives the visual cue while setEnabled blocks the clicks; both follow the same
        // flag.
        undoButton.setAlpha(enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
        undoButton.setEnabled(enabled);
        undoButton.invalidate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        if (getView() == null) return;
        redoButton.setAlpha(enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
        redoButton.setEnabled(enabled);
        redoButton.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no presenter is set, and an id outside the four cases falls
        // through the switch with no effect.
        if (presenter == null) return;
        switch (view.getId()) {
            case R.id.undoBtn:
                presenter.onUndo();
                break;
            case R.id.redoBtn:
                presenter.onRedo();
                break;
            case R.id.tutorialsBtn:
                presenter.onShowTutorials();
                break;
            case R.id.expandCollapseBtn:
                presenter.onExpandCollapse();
                break;
        }
    }

    @Override
    public void showCollapseIcon() {
        expandCollapseIcon.setImageResource(R.drawable.ic_collapse);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike setUndoEnabled and setRedoEnabled, this changes only the enabled state and leaves
        // alpha alone, so disabled buttons keep their current look.
        if (getView() == null) return;

        undoButton.setEnabled(enabled);
        redoButton.setEnabled(enabled);
        tutorialsButton.setEnabled(enabled);
        expandCollapseButton.setEnabled(enabled);
    }

    @Override
    public void setRedoVisible(boolean visible) {
        // Unlike the enable methods there is no view check here, so call it only while the buttons
        // are bound.
        redoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
