/*
 * Declares what a layer row's presenter accepts from its view. startGesture begins a gesture
 * sequence, the swipe steps advance it and cancelPending drops it. There is one handler per row
 * element, plus a visibility refresh and a query for whether the row is locked.
 */
package com.norvero.shapicalx.layers.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.Layer;

public interface LayerItemPresenter
        extends
        ListenerView<LayerItemView, Layer, com.norvero.shapicalx.layerscreen.items.LayerItemView> {

    void startGesture();

    void cancelPending();

    void onSwipeStart();

    void onSwipeStepOne();

    void onSwipeStepTwo();

    void onSwipeStepThree();

    void onEffectClicked(EffectName effect);

    void onLayerItemClicked();

    void onPrimaryEffectClicked();

    void onMaskClicked();

    void onMergeClicked();

    void onHideClicked();

    void onCloneClicked();

    void onMoreClicked();

    void onRemoveClicked();

    void refreshVisibility();

    boolean isLocked();

}
