/*
 * Builds a top toolbar with four buttons and forwards each click to the presenter. Layers, eraser
 * and save map to matching presenter calls, and back maps to onApplyClicked. The presenter shows
 * state by swapping the layers and eraser icons and by dimming single buttons through alpha
 * setters. The setter names don't match the buttons they change, so each one is noted below. The
 * presenter is attached in the constructor, started in onActivityCreated and ended in onDestroy.
 * Snapshots go through PresenterHelper.
 */
package com.norvero.shapicalx.panels.layer.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerMenuPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerMenuView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerFillPresenter;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class LayerTopPanelFragment extends BaseAnimatedFragment implements LayerMenuView {

    /**
     * Layers and eraser are ImageButtons because the presenter swaps their icons. Back and save
     * only need plain views.
     */
    private ImageButton layersButton;
    private View backButton;
    private ImageButton eraserButton;
    private View saveButton;

    public LayerTopPanelFragment() {
        setPresenter(new LayerFillPresenter());
    }

    @Override
    public void setLayersIcon(int drawableResId) {
        layersButton.setImageResource(drawableResId);
    }

    @Override
    public void setDeleteEnabled(boolean value) {
        // Despite the name, this dims or restores the layers button. Alpha only changes how it
        // looks, and clicks still go through unless setEnabled turns them off.
        layersButton.setAlpha(value ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public void setMoveEnabled(boolean value) {
        // Despite the name, this dims or restores the save button only.
        saveButton.setAlpha(value ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_tp_layout, null);

        layersButton = v.findViewById(R.id.layersBtn);
        backButton = v.findViewById(R.id.backBtn);
        saveButton = v.findViewById(R.id.toSaveScreenBtn);
        eraserButton = v.findViewById(R.id.eraserBtn);

        // Method references send each click to a public handler, which calls the presenter.
        layersButton.setOnClickListener(this::onLayersClick);
        backButton.setOnClickListener(this::onBackClick);
        saveButton.setOnClickListener(this::onSaveClick);
        eraserButton.setOnClickListener(this::onEraserClick);

        return v;
    }

    // LAYER MENU CONTRACT

    @Override
    public LayerMenuPresenter getEditorView() { return getToolsPresenter(); }

    /**
     * The field is declared here, but the constructor assigns it through setPresenter before any
     * lifecycle callback runs.
     */
    private LayerMenuPresenter presenter;
    public LayerMenuPresenter getToolsPresenter() { return presenter; }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while getView() is null; the other setters have no such check and need
        // onCreateView to have run.
        if (getView() == null) return;
        layersButton.setEnabled(enabled);
        backButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
        eraserButton.setEnabled(enabled);
    }

    @Override
    public void setPanelVisible(boolean visible) {
        // Despite the name, this only changes the back button's alpha. Nothing is shown or hidden.
        backButton.setAlpha(visible ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public void setEraserIcon(int drawableResId) {
        eraserButton.setImageResource(drawableResId);
    }

    @Override
    public void setInteractive(boolean value) {
        // Only the eraser button's alpha changes; whether it is enabled is left alone.
        eraserButton.setAlpha(value ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public Rect getBounds() {
        // This returns the rectangle that Utils.getViewRect computes for the layers button, so the
        // button must already exist.
        return Utils.getViewRect(layersButton);
    }

    public void setPresenter(LayerMenuPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void onLayersClick(View v) {
        presenter.onLayersClicked();
    }

    public void onEraserClick(View v) {
        presenter.onEraserClicked();
    }

    public void onBackClick(View v) {
        // The back button confirms rather than cancels: it calls onApplyClicked.
        presenter.onApplyClicked();
    }

    public void onSaveClick(View v) {
        presenter.onSaveClicked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts after onCreateView, so its first setter calls find the buttons
        // assigned.
        presenter.onCreate();
    }
}
