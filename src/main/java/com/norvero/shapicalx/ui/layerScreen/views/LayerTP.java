/*
 * Top panel of the layer screen, with four buttons (layers, back, save, eraser) whose clicks each
 * go to a LayerContract presenter. The presenter drives how the buttons look through the LayerView
 * setters. It is created and attached in the constructor, started on resume and stopped on pause,
 * so it pushes updates only while the fragment is in the foreground. The button fields are
 * assigned in onCreateView, and the setters depend on that having run.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerPresenter;
import com.norvero.shapicalx.utils.AlphaValues;
import com.norvero.shapicalx.utils.Utils;

public class LayerTP extends PanelFragment implements LayerView {
    private LayerContract presenter;

    private ImageButton layersButton;
    private ImageButton eraserButton;
    private View backButton;
    private View saveButton;

    public LayerTP() {
        // The presenter is created and attached here, before any lifecycle callback, so
        // getPresenter never returns null.
        setPresenter(new LayerPresenter());
    }

    @Override
    public LayerContract getPresenter() {
        return presenter;
    }

    @Override
    public void restoreSnapshot(Bundle savedState) {
        // no state to restore
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null root, so the view is not attached here; the fragment manager adds
        // the returned view to the container.
        View layerLayout = inflater.inflate(R.layout.layer_tp_layout, null);

        layersButton = layerLayout.findViewById(R.id.layersBtn);
        backButton   = layerLayout.findViewById(R.id.backBtn);
        saveButton   = layerLayout.findViewById(R.id.toSaveScreenBtn);
        eraserButton = layerLayout.findViewById(R.id.eraserBtn);

        // Each listener reads the presenter field when the click happens, so a presenter swapped
        // in later by setPresenter gets later clicks.
        layersButton.setOnClickListener(v -> presenter.onLayersClick());
        backButton  .setOnClickListener(v -> presenter.onBackClick());
        saveButton  .setOnClickListener(v -> presenter.onSaveClick());
        eraserButton.setOnClickListener(v -> presenter.onEraserClick());

        return layerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the buttons are bound when start is called.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with start in onResume, so the presenter runs only between resume and pause.
        presenter.stop();
    }

    public void setPresenter(LayerContract presenter) {
        // checkNotNull throws NullPointerException on a null presenter before the field changes;
        // attachView then lets the presenter call back into this view.
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void setLayersButtonActive(boolean active) {
        // Alpha only changes how the button looks; the button still takes clicks, which setEnabled
        // controls.
        layersButton.setAlpha(active ? AlphaValues.ACTIVE : AlphaValues.INACTIVE);
    }

    @Override
    public void setBackButtonActive(boolean active) {
        backButton.setAlpha(active ? AlphaValues.ACTIVE : AlphaValues.INACTIVE);
    }

    @Override
    public void setSaveButtonActive(boolean active) {
        saveButton.setAlpha(active ? AlphaValues.ACTIVE : AlphaValues.INACTIVE);
    }

    @Override
    public void setLayersIcon(int iconRes) {
        layersButton.setImageResource(iconRes);
    }

    @Override
    public void setEraserIcon(int iconRes) {
        eraserButton.setImageResource(iconRes);
    }

    @Override
    public void setEraserActive(boolean isActive) {
        eraserButton.setAlpha(isActive ? AlphaValues.ACTIVE : AlphaValues.INACTIVE);
    }

    @Override
    public Rect getLayersButtonRect() {
        // The layers button's area is read from the view as it is laid out at call time, so it
        // only has meaning after layout.
        return Utils.getViewRect(layersButton);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Without a view the button fields are either unset or belong to a detached layout, so the
        // call is ignored.
        if (getView() == null) return;
        layersButton.setEnabled(isEnabled);
        backButton.setEnabled(isEnabled);
        saveButton.setEnabled(isEnabled);
        eraserButton.setEnabled(isEnabled);
    }


}
