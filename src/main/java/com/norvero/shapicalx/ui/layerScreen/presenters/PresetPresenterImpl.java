/*
 * Binds an ObjectPreset to an ObjectPresetView by showing its shape preview URI. When a preset is
 * saved, it reports the view's selected position to a PositionListener.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.ui.layerScreen.contracts.ObjectPresetPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.ObjectPresetView;

public class PresetPresenterImpl implements ObjectPresetPresenter {
    private ObjectPresetView view;
    private PositionListener positionListener;

    @Override
    public void setListener(PositionListener model) {
        // A null listener fails fast here with a NullPointerException instead of later inside
        // onSavePreset.
        com.google.common.base.Preconditions.checkNotNull(model);
        this.positionListener = model;
    }

    @Override
    public void setItem(ObjectPreset item) {
        // attachView must run first, and only the preview URI is read from the preset.
        view.showImage(item.getShapePreviewUri());
    }

    @Override
    public void attachView(ObjectPresetView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onSavePreset() {
        // Both attachView and setListener must run first, or this call throws.
        positionListener.onPositionSelected(view.getSelectedPosition());
    }
}
