/*
 * A RecyclerView adapter for FilterItem rows, made from a layout chosen by the caller. Every
 * holder it creates gets the same selected and unselected background resources and the same
 * PositionListener. So one class can serve more than one list, each with its own look and click
 * handling, as TopPositionListener and BottomPositionListener show.
 */
package com.norvero.shapicalx.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.panels.ListAdapter;

public class TextItemAdapter extends ListAdapter<PositionListener, FilterItem, DiscoverTextHolder> {

    private int layoutRes;
    private int selectedBackground;
    private int unselectedBackground;

    public TextItemAdapter(PositionListener listener,
                               int layoutRes,
                               int selectedBackgrRes,
                               int unselectedBackground) {
        // The listener goes to the base class, which hands it to each holder through bindHolder.
        super(listener);
        this.layoutRes = layoutRes;
        this.selectedBackground = selectedBackgrRes;
        this.unselectedBackground = unselectedBackground;
    }

    @Override
    protected void bindHolder(DiscoverTextHolder holder, PositionListener presenter) {
        holder.setListener(presenter);
    }

    @Override
    protected void bindItem(DiscoverTextHolder holder, FilterItem item) {
        holder.bind(item);
    }

    @Override
    protected DiscoverTextHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutRes, parent, false);
        DiscoverTextHolder holder = new DiscoverTextHolder(view);
        // Backgrounds are set once at creation. bind() reads them on every later bind, so they
        // must be set before the holder is first bound.
        holder.setSelectedBackground(selectedBackground);
        holder.setUnselectedBackground(unselectedBackground);
        return holder;
    }
}
