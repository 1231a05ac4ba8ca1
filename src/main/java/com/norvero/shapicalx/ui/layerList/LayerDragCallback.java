/*
 * Lets the user reorder layer rows by dragging them vertically, but never moves the row at adapter
 * position 0 and never drops anything onto it. Each accepted step moves the item in
 * LayerListAdapter right away. The two position fields track one whole drag, so clearView can call
 * onDragFinished once, and only when the row ended somewhere other than where it started.
 */
package com.norvero.shapicalx.ui.layerList;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LayerDragCallback extends ItemTouchHelper.Callback {
    private LayerListAdapter adapter;
    /**
     * NO_POSITION means no drag is under way; the first onMove of a drag sets both fields, and
     * clearView resets them.
     */
    private int dragFromPosition = RecyclerView.NO_POSITION;
    private int dragToPosition = RecyclerView.NO_POSITION;

    public LayerDragCallback(LayerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Items whose getAdapterPosition() is 0 get no movement flags, so they can never be dragged.
        return viewHolder.getAdapterPosition() == 0 ? 0 : ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Example: dragging row 3 past row 2 to row 1 sets from to 3, then to to 2, then to 1, and
        // clearView sees 3 ≠ 1 and refreshes; dragging back down to row 3 leaves to at 3, so there
        // is no refresh.
        if(dragFromPosition == RecyclerView.NO_POSITION) {
            dragFromPosition = fromPos;
            dragToPosition = fromPos;
        }

        // Dropping onto an item whose getAdapterPosition() is 0 is refused, so that item keeps its place.
        if(toPos == 0)
            return false;
        dragToPosition = toPos;
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Keeps the adapter's list in step with each visual swap; ItemTouchHelper calls onMoved
        // only after onMove has returned true.
        adapter.moveItem(fromPos, toPos);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) { }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // drag finished
        if(dragFromPosition != RecyclerView.NO_POSITION && dragToPosition != RecyclerView.NO_POSITION) {
            if(dragFromPosition != dragToPosition)
                adapter.onDragFinished();
        }

        // Reset after every drag, whether or not it moved anything, so the next drag starts a
        // fresh record.
        dragFromPosition = RecyclerView.NO_POSITION;
        dragToPosition = RecyclerView.NO_POSITION;
    }
}
