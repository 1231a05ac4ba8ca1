/*
 * Presents one row of the layer list. setItem configures the attached LayerItemView according to
 * the layer's type, and the click handlers forward the view's element id to the listener given by
 * setListener. A four-step tip sequence is tracked in gestureActive and gestureStep. attachView
 * and setListener must run before any other call, since the handlers dereference view and
 * listView. For an object layer whose previews are not saved yet, a WaitForImageTask waits in the
 * background and then posts a LayerUriUpdater that sets the image and mask URIs.
 */
package com.norvero.shapicalx.layers.presenter;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.contract.LayerItemPresenter;
import com.norvero.shapicalx.layers.contract.LayerItemView;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.ui.layersScreen.enums.LayerItemElement;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;

public class LayerItemPresenterImpl implements LayerItemPresenter {

    private Layer layer;
    LayerItemView view;
    private WaitForImageTask waitTask;
    /**
     * Receives every click as an element with the row id, and receives clearItems when a gesture
     * is cancelled.
     */
    private com.norvero.shapicalx.layerscreen.items.LayerItemView listView;
    private boolean gestureActive = false;
    /**
     * -1 while idle. During a gesture it holds 0 after startGesture, then 1, 2 and 3 as
     * onSwipeStepOne, onSwipeStepThree and onSwipeStepTwo succeed, in that order.
     */
    private int gestureStep = -1;

    @Override
    public void cancelPending() {
        cancelPending2();
    }

    @Override
    public void onSwipeStepTwo() {
        // This is the last step and advances only from step 2, which onSwipeStepThree reaches. Any
        // other state cancels the gesture, including a sequence that has already finished at step
        // 3.
        if (!gestureActive || gestureStep != 2) {
            cancelPending2();
            return;
        }
        ++gestureStep;
        view.showHoldTip();
    }

    @Override
    public void onMergeClicked() {
        final int id = view.getElementId();
        // Each click handler sends the element that was hit together with the row's element id, so
        // the listener can tell both row and element apart.
        listView.setElementValue(LayerItemElement.MERGE_BTN, id);
    }

    @Override
    public boolean isLocked() {
        // Only a background image layer is locked. The cast runs only after the type check passes,
        // so other layer types return false without casting.
        return (layer.getLayerType() == LayerType.IMAGE) && ((ImageLayer) layer).isBackground();
    }

    @Override
    public void onMoreClicked() {
        final int id = view.getElementId();
        // Unlike the other buttons, the more button goes to setItemColor instead of
        // setElementValue.
        listView.setItemColor(id);
    }

    @Override
    public void onHideClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.HIDE_BTN, id);
    }

    @Override
    public void onPrimaryEffectClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.PRIMARY_EFFECT_NAME, id);
    }

    @Override
    public void setItem(Layer layer) {
        // Stored before the switch, because every setup method reads this.layer rather than the
        // argument.
        this.layer = layer;
        // getLayerType gives the layer type. Types not listed leave the row unconfigured.
        switch (layer.getLayerType()) {
            case IMAGE:
                if (((ImageLayer) layer).isBackground()) {
                    setupBackgroundOptions();
                } else {
                    setupImageOptions();
                }
                break;
            case OBJECT:
                setupObjectOptions();
                break;
            case RASTER:
                // Non-background IMAGE rows and RASTER rows share setupImageOptions. That method
                // casts the layer to RasterLayer, so both kinds must be RasterLayer instances.
                setupImageOptions();
                break;
        }
    }

    @Override
    public void onEffectClicked(EffectName name) {
        listView.setEffectValue(name, view.getElementId());
    }

    @Override
    public void attachView(LayerItemView view) {
        // checkNotNull throws NullPointerException on a null view, so a missing view fails here
        // and not in a later handler.
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setListener(com.norvero.shapicalx.layerscreen.items.LayerItemView listener) {
        listView = Preconditions.checkNotNull(listener);
    }

    public void startGesture() {
        // Starting always resets the sequence to step 0 and shows the first tip, even while an
        // earlier gesture is still running.
        gestureActive = true;
        gestureStep = 0;
        view.showSwipeTip();
    }

    @Override
    public void onSwipeStart() {
        // Nothing to do
    }

    @Override
    public void refreshVisibility() {
        // The visibility control is enabled only while the layer is not visible, and the label is
        // hide for a visible layer and unhide otherwise. Opacity follows isHidden, which is a
        // separate query from isVisible.
        view.setVisibilityEnabled(!layer.isVisible());
        view.setHideLabel(layer.isVisible() ? R.string.hide : R.string.unhide);
        view.setAlpha(layer.isHidden() ? DisplayConstants.fullOpacityFactor : DisplayConstants.partialOpacityFactor);
    }

    @Override
    public void onMaskClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.MASK_BTN, id);
    }

    @Override
    public void onLayerItemClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.LAYER_ITEM, id);
    }

    @Override
    public void onSwipeStepOne() {
        // First step: it advances only from step 0, right after startGesture. In any other state
        // the gesture is cancelled.
        if (gestureActive && gestureStep == 0) {
            ++gestureStep;
            view.showMaskTip();
            return;
        }
        cancelPending2();
    }

    @Override
    public void onRemoveClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.REMOVE_BTN, id);
    }

    @Override
    public void onSwipeStepThree() {
        // Runs as the second step: it advances only from step 1 and shows the remove tip. Any
        // other state cancels the gesture.
        if (gestureActive && gestureStep == 1) {
            ++gestureStep;
            view.showRemoveTip();
            return;
        }
        cancelPending2();
    }

    @Override
    public void onCloneClicked() {
        final int id = view.getElementId();
        listView.setElementValue(LayerItemElement.CLONE_BTN, id);
    }

    private void cancelPending2() {
        // Acts only while a gesture runs, so clearItems is called once per cancelled gesture and
        // never while idle.
        if (gestureActive) {
            gestureActive = false;
            gestureStep = -1;
            listView.clearItems();
        }
    }

    private void setTitleForObject(BaseObject object) {
        // A layer without a graphic object gets the plain image title.
        if (object == null) {
            view.setTitleRes(R.string.image);
            return;
        }
        int res = 0;
        // A SHAPE whose getShape() is not a Shape gets the line title. Object names other than
        // SHAPE and TEXT leave res at 0, and that 0 is passed to setTitleRes unchanged.
        switch (object.getObjectName()) {
            case SHAPE:
                res = ((ShapeGObject) object).getShape() instanceof Shape ?
                        R.string.shape : R.string.line;
                break;
            case TEXT:
                res = R.string.text;
                break;
        }
        view.setTitleRes(res);
    }

    private void setupLayerOptions() {
        // Shared setup for non-background rows; the callers add the type-specific parts
        // afterwards.
        view.setMergeEnabled(true);
        view.setBackgroundAlpha(0);

        // IMAGE rows skip setLayerEnabled and keep whatever state the view already has. OBJECT
        // rows get false and every other type gets true.
        if (layer.getLayerType() != LayerType.IMAGE) {
            view.setLayerEnabled(layer.getLayerType() != LayerType.OBJECT);
        }
        view.setVisibilityEnabled(!layer.isVisible());
        view.setHideLabel(layer.isVisible() ? R.string.hide : R.string.unhide);
        view.setTintColor(DisplayConstants.layerItemContentColor);
        view.setAlpha(layer.isHidden() ? DisplayConstants.fullOpacityFactor : DisplayConstants.partialOpacityFactor);
    }

    private void setupBackgroundOptions() {
        view.setMergeVisible(false);
        view.setBackgroundAlpha(0);
        // When the layer is not hidden, background rows use 0.2 instead of partialOpacityFactor.
        view.setAlpha(layer.isHidden() ? DisplayConstants.fullOpacityFactor : 0.2f);

        view.setMergeEnabled(false);
        view.setTitleRes(R.string.background);
        view.setIconRes(R.drawable.ic_background);
        view.setBackgroundColor(Color.WHITE);
        view.setTintColor(DisplayConstants.imageLayerItemContentColor);
        view.setLayerEnabled(false);
        view.setVisibilityEnabled(false);
    }

    private void setupObjectOptions() {
        setupLayerOptions();
        ObjectLayer objectLayer = (ObjectLayer) this.layer;
        ArrayList<EffectName> effects = new ArrayList<>(this.layer.getEffectNames());
        // The first effect name is the primary one. An empty effect list throws
        // IndexOutOfBoundsException here.
        EffectName primary = effects.get(0);
        layer.getEffectParams(primary);
        // remove(Object) returns whether ERASER was present, so the merge button shows only for
        // layers with an eraser effect. remove(0) then drops the primary. For [P, X, ERASER] this
        // gives canMerge true and shows [X].
        boolean canMerge = effects.remove(EffectName.ERASER);
        effects.remove(0);
        view.setMergeVisible(canMerge);

        setTitleForObject(objectLayer.getGObject());
        if (objectLayer.isPreviewSaved()) {
            view.setImageUri(Uri.parse(objectLayer.getShapePreview().getPath()));
            view.setMaskUri(Uri.parse(objectLayer.getEffectPreview().getPath()));
        } else {
            // The previews are not saved yet, so the task fills in the URIs later. The arguments
            // must stay in the order the task casts them: layer, EditorController, view.
            waitTask = new WaitForImageTask();
            waitTask.execute(objectLayer, objectLayer.getWindow(), view);
        }
        view.showEffects();
        view.setEffectsAnimated(effects, true);
    }

    private void setupImageOptions() {
        setupLayerOptions();
        final RasterLayer rasterLayer = (RasterLayer) this.layer;
        setTitleForObject(rasterLayer.getGObject());
        view.showEffects();

        if (rasterLayer.getGObject() != null) {
            final ArrayList<EffectName> list = new ArrayList<>(rasterLayer.getObjectEffects());
            // This remove(0) is the int overload and drops the first object effect by index.
            // remove(EffectName.ERASER) below removes by value instead.
            list.remove(0);
            view.setEffectsAnimated(list, false);
            if (rasterLayer.getPreviewImageOrNull() != null) {
                view.setMaskUri(Uri.parse(rasterLayer.getPreviewImageOrNull().getPath()));
            }
            final Uri uri = Uri.parse(rasterLayer.getPreviewImage().getPath());
            view.setImageUri(uri);
        } else {
            // Both branches set the mask only when getPreviewImageOrNull is non-null, and both
            // always set the image from getPreviewImage.
            if (rasterLayer.getPreviewImageOrNull() != null) {
                view.setMaskUri(Uri.parse(rasterLayer.getPreviewImageOrNull().getPath()));
            }
            final Uri uri = Uri.parse(rasterLayer.getPreviewImage().getPath());
            view.setImageUri(uri);
        }
        final ArrayList<EffectName> list = new ArrayList<>(rasterLayer.getAppliedEffects());
        // Merge is offered only when ERASER is among the applied effects. Only its first
        // occurrence is removed before the list is shown.
        boolean canMerge = list.contains(EffectName.ERASER);
        list.remove(EffectName.ERASER);
        view.setMergeVisible(canMerge);
        view.setEffects(list);
    }


    /**
     * Waits in the background for an object layer's previews, then hands the URI update to the
     * editor through post. It produces no result.
     */
    class WaitForImageTask extends AsyncTask<Object, Void, Void> {
        private WaitForImageTask() {
        }

        @Override
        protected Void doInBackground(Object... objects) {
            // The arguments are cast by position, so a different order in execute throws
            // ClassCastException.
            ObjectLayer objectLayer = (ObjectLayer) objects[0];
            EditorController editor = (EditorController) objects[1];
            LayerItemView itemView = (LayerItemView) objects[2];

            // Waits until the layer previews have been saved.
            while (!objectLayer.isPreviewSaved()) ;
            // The view is not updated from this thread. Instead a LayerUriUpdater is posted
            // through the editor, and it reads the preview paths when it runs.
            editor.post(new LayerUriUpdater(LayerItemPresenterImpl.this, objectLayer));
            this.cancel(true);
            return null;
        }
    }

}
