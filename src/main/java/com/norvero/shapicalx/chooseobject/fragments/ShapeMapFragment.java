/*
 * Shows shapes in a ShapeMap grid whose size and contents are pushed in by a ShapeGridView object
 * created in the constructor, through setGridSize and setShapes. A tap on an item is turned into
 * that item's on-screen square and a matching stroke width, then passed on with the adapter
 * position. A selection is reported as a long press, and the selected child view is kept so
 * refresh can clear its preview. onCreate runs after the activity is created and onDestroy when
 * the view is destroyed.
 */
package com.norvero.shapicalx.chooseobject.fragments;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.shapemap.ShapeMapAdapter;
import com.norvero.shapicalx.panels.shapemap.contracts.ShapeGridPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.ShapeGridView;
import com.norvero.shapicalx.panels.shapemap.presenters.ShapeGridPresenterImpl;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.views.PathView;
import com.norvero.shapicalx.ui.views.shapemap.OnItemActionListener;
import com.norvero.shapicalx.ui.views.shapemap.ShapeMap;

import java.util.ArrayList;

public class ShapeMapFragment
        extends BaseAnimatedFragment
        implements ShapeGridPresenter,
        OnItemActionListener
{

    /**
     * Stays set after refresh, so a later refresh clears the same item again until another item is
     * selected.
     */
    private View selectedView;
    private ShapeMap shapeMap;
    private ShapeGridView presenter;
    /**
     * The container passed to onCreateView, whose top offset is added to item positions in
     * onItemClicked.
     */
    private ViewGroup parentView;

    public ShapeMapFragment() {
        this.setPresenter(new ShapeGridPresenterImpl());
    }

    @Override
    public void refresh() {
        // Does nothing if no item has been selected yet.
        if (selectedView != null) {
            PathView pathView = (PathView) selectedView.findViewById(R.id.pathView);
            pathView.setShape(null, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.choose_object_cp_layout, null);
        parentView = container;

        // Assigned only here, so setGridSize, setShapes and onExtraSlotsPurchased need
        // onCreateView to have run first.
        shapeMap = (ShapeMap) fragmentView.findViewById(R.id.shapeMap);
        shapeMap.setOnItemActionListener(this);
        shapeMap.setClickableRadius(-2);

        return fragmentView;
    }

    @Override
    public ShapeGridView getEditorView() {
        return presenter;
    }

    @Override
    public void setGridSize(int rows, int cols, int itemSize) {
        shapeMap.configure(rows, cols, itemSize);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    public void setPresenter(ShapeGridView presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void setShapes(ArrayList<ShapeBase> shapes, int[] previewIds,
            ObjectSlots slots)
    {
        // Each call replaces the adapter with a new one built from the inherited context and the
        // given slots, shapes and preview ids.
        shapeMap.setAdapter(new ShapeMapAdapter(context, slots, shapes, previewIds));
    }

    @Override
    public void onItemSelected(View child, int adapterPosition, boolean isSlot) {
        // Remembered so that refresh can reset this item's preview later.
        selectedView = child;
        presenter.onShapeLongPressed(adapterPosition);
    }

    @Override
    public void onItemClicked(View child, int adapterPosition, boolean isSlot) {
        PathView pathView = (PathView) child.findViewById(R.id.pathView);

        // Square of the scaled item, centered within its unscaled width
        float width = child.getWidth() * child.getScaleX();
        // Vertical inset reuses the horizontal one, so the item is treated as square. Example:
        // width 100, scaleX 0.8, left 50, top 200, parent top 300 gives width 80, x 60, y 510 and
        // the rect (60, 510, 140, 590).
        float x = child.getLeft() + (child.getWidth() - width) / 2;
        float y = parentView.getTop() + child.getTop() +
                (child.getWidth() - width) / 2;
        // Stroke width is taken from the item's PathView for the scaled width, so it matches the
        // size the shape was drawn at.
        float strokeWidth = pathView.toStrokeWidth(width);

        RectF shapeRect = new RectF(x, y, x + width, y + width);
        presenter.onShapeClicked(adapterPosition, shapeRect, strokeWidth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onExtraSlotsPurchased() {
        // Asks the map to recenter after slots are bought.
        shapeMap.recenter();
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

}
