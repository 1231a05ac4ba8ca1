/*
 * Contract for the shape grid widget: it takes cell sizes and shape data, redraws on refresh, and
 * is told when extra slots are bought.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.ArrayList;

public interface ShapeGridPresenter extends EditablePresenter<ShapeGridView> {

    void refresh();

    void setGridSize(int side, int itemWidth, int itemHeight);

    void setShapes(ArrayList<ShapeBase> shapes, int[] objectIds, ObjectSlots objectsKeeper);

    void onExtraSlotsPurchased();
}
