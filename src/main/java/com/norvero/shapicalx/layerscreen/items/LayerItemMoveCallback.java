/*
 * Lets the layer list reorder rows by vertical drag through ItemTouchHelper and passes each
 * accepted move to LayerItemsAdapter.onItemMoved. Swipe flags are 0, so onSwiped is not reached,
 * and with long-press drag off a drag starts only through ItemTouchHelper.startDrag.
 */
package com.norvero.shapicalx.layerscreen.items;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.layers2.LayerItemHolder;

public class LayerItemMoveCallback extends ItemTouchHelper.Callback {

    private LayerItemsAdapter adapter;

    public LayerItemMoveCallback(LayerItemsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        adapter.onItemMoved(fromPos, toPos);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Returning false when the target row is locked keeps a dragged row from passing it; true
        // lets ItemTouchHelper call onMoved. Every holder must be a LayerItemHolder, or the cast
        // throws.
        return !((LayerItemHolder)target).getPresenter().isLocked();
    }

    // Locked items cannot be dragged; the others move up and down.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return !((LayerItemHolder)viewHolder).getPresenter().isLocked()
                ? makeMovementFlags(3, 0) : 0;
    }
}
