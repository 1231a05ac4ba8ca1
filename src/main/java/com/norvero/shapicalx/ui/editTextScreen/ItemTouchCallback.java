package com.norvero.shapicalx.ui.editTextScreen;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x;

import com.norvero.shapicalx.layerscreen.items.LayerItemSelectionListener;

/**
 * Forwards moves and selections, keyed by each holder's p() value, to a
 * LayerItemSelectionListener.
 */
public class ItemTouchCallback extends x.a_2 {

    private final LayerItemSelectionListener listener;

    public ItemTouchCallback(LayerItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int c(RecyclerView rv, RecyclerView.x holder) {
        // Drag up/down (3), swipe start/end (48)
        int movementFlags = x.a_2.d(3, 48);
        return movementFlags;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x source, RecyclerView.x target) {
        // Holders whose r() values differ are refused, so no move reaches the listener.
        if (source.r() != target.r()){
            return false;
        }

        // Notify the listener of the move
        listener.onItemMoved(source.p(), target.p());
        return true;
    }

    @Override
    public void a(RecyclerView.x viewHolder, int actionState) {
        super.a(viewHolder, actionState);
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
        // The direction value is ignored; any direction reports the holder's position as selected.
        listener.onItemSelected(viewHolder.p());
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        super.a(recyclerView, viewHolder);
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }
}
