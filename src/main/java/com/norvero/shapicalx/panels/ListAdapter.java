/*
 * Holds a RecyclerView's items in its own list and sends the matching change notification after
 * each edit. A subclass creates holders and binds them. The shared config object is bound once per
 * holder when it is created, and an item is bound to a holder each time a position is shown.
 */
package com.norvero.shapicalx.panels;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * L is the config shared by every holder, M is the item type and V is the holder type.
 */
public abstract class ListAdapter<L, M, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    @NonNull private final List<M> items;
    @NonNull protected L config;

    public ListAdapter(@NonNull L config) {
        this.config = config;

        items = new ArrayList<>();
    }

    @NonNull protected abstract V createHolder(@NonNull ViewGroup parent, int viewType);
    protected abstract void bindItem(@NonNull V holder, @NonNull M item);
    protected abstract void bindHolder(@NonNull V holder, @NonNull L config);

    // creates a holder and binds the shared config to it
    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        V holder = createHolder(parent, viewType);
        bindHolder(holder, config);
        return holder;
    }

    // binds the item at the given position
    @Override
    public void onBindViewHolder(@NonNull V holder, int pos) {
        // A position outside the list throws from getItem, not from the list.
        bindItem(holder, getItem(pos));
    }

    // number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    public M getItem(int pos) {
        // Guava throws IllegalArgumentException for an out-of-range index, including any index on
        // an empty list.
        Preconditions.checkArgument(pos >= 0 && pos < items.size());
        return items.get(pos);
    }

    public void addItems(@NonNull Collection<M> incoming) {
        items.addAll(incoming);
        // The old size is taken after the add. For example, 3 items plus 2 incoming gives 5, so
        // the range inserted is (3, 2).
        int oldSize = items.size() - incoming.size();
        int addedSize = incoming.size();
        notifyItemRangeInserted(oldSize, addedSize);
    }

    public void addItem(int pos, @NonNull M item) {
        // The position must be from 0 to the current size, or ArrayList throws before any
        // notification is sent.
        items.add(pos, item);
        notifyItemInserted(pos);
    }

    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    public void removeItems(int pos, int count) {
        // Removes indices pos up to pos + count - 1, so pos 1 with count 2 drops items 1 and 2,
        // and a count of 0 removes nothing.
        items.subList(pos, pos + count).clear();
        notifyItemRangeRemoved(pos, count);
    }

    public void insertItems(@NonNull List<M> incoming, int pos) {
        items.addAll(pos, incoming);
        notifyItemRangeInserted(pos, incoming.size());
    }

    public void replaceItems(@NonNull Collection<M> newItems) {
        items.clear();
        items.addAll(newItems);
        // The whole list is replaced at once, so a full refresh is sent instead of a range.
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // The target index applies after the removal, so moving 0 to 2 in [a, b, c] gives [b, c,
        // a].
        M item = items.remove(from);
        items.add(to, item);
        notifyItemMoved(from, to);
    }
}
