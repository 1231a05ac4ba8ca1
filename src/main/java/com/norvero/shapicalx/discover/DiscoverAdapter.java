/*
 * A RecyclerView adapter that builds DiscoverItemHolder rows from the discover_item layout and
 * binds MediaItem data to them. The holder's listener is the DiscoverView passed to the
 * constructor, and one playEnabled flag sets whether each bound row shows its title.
 */
package com.norvero.shapicalx.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.MediaItem;
import com.norvero.shapicalx.panels.ListAdapter;

public class DiscoverAdapter extends ListAdapter<DiscoverView, MediaItem, DiscoverItemHolder> {

    /**
     * Read on every bind, so a change reaches only the rows bound after it. Existing rows keep
     * their state until they are rebound.
     */
    private boolean playEnabled = true;

    public DiscoverAdapter(DiscoverView presenter) {
        super(presenter);
    }

    @Override
    public void onViewRecycled(DiscoverItemHolder holder) {
        // Lets the holder free what it holds before the view is reused for another item.
        holder.release();
    }

    @Override
    protected void bindItem(DiscoverItemHolder holder, MediaItem item) {
        // Set before bindItem, so the holder already knows whether to show its title when it gets
        // the item.
        holder.setShowTitle(playEnabled);
        holder.bindItem(item);
    }

    @Override
    protected void bindHolder(DiscoverItemHolder holder, DiscoverView presenter) {
        holder.setListener(presenter);
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    @Override
    protected DiscoverItemHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.discover_item, parent, false);
        return new DiscoverItemHolder(view);
    }
}
