/*
 * Allows vertical drags and horizontal swipes but turns off both long-press dragging and built-in
 * swiping, so a gesture starts only when a caller asks ItemTouchHelper to begin one.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.norvero.shapicalx.layerscreen.items.LayerItemSelectionListener;

/**
 * Forwards moves and selections, keyed by each holder's adapter position, to a
 * LayerItemSelectionListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final LayerItemSelectionListener listener;

    public ItemTouchCallback(LayerItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
        // Drag up/down (3), swipe start/end (48)
        int movementFlags = ItemTouchHelper.Callback.makeMovementFlags(3, 48);
        return movementFlags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if (source.getItemViewType() != target.getItemViewType()){
            return false;
        }

        // Notify the listener of the move
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe in either direction is reported as a selection of the swiped row's position;
        // direction is ignored.
        listener.onItemSelected(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags must be started explicitly through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipes likewise need an explicit ItemTouchHelper.startSwipe call.
        return false;
    }
}
