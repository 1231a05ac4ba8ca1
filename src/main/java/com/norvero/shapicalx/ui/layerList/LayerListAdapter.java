/*
 * Binds Layer items to LayerViewHolder rows inflated from layer_list_item, giving each row's
 * presenter both its layer and the shared LayerListListener. A move from a drag is applied to the
 * list first and then reported through onItemMoved. onDragFinished asks the listener to refresh
 * once a drag ends away from its starting row.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.ui.layerList.item.LayerListListener;
import com.norvero.shapicalx.ui.layerList.item.LayerViewHolder;

public class LayerListAdapter extends ListAdapter<LayerListListener, Layer, LayerViewHolder> {

    public LayerListAdapter(LayerListListener config) {
        super(config);
    }

    @Override
    protected void bindItem(LayerViewHolder holder, Layer item) {
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(LayerViewHolder holder, LayerListListener config) {
        holder.getPresenter().setListener(config);
    }

    @Override
    protected LayerViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to parent itself.
        return new LayerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_list_item, parent, false)
        );
    }

    public void onDragFinished() {
        config.onRefresh();
    }

    @Override
    public void moveItem(int from, int to) {
        super.moveItem(from, to);
        config.onItemMoved(from, to);
    }
}
