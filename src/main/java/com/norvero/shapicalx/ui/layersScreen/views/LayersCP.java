/*
 * Shows the layer list in a RecyclerView and passes the user's row actions, drags and effect taps
 * to a LayersCPPresenter, which calls back into this view to insert, refresh or reorder rows. The
 * presenter is created and attached in the constructor and started in c. The adapter, layout
 * manager and touch helper are built only when the presenter calls setLayers, so methods that use
 * adapter or itemTouchHelper need setLayers to have run first. A layout listener on the container
 * calls m on the list whenever the container's bounds change. u4 removes that listener and
 * detaches the presenter.
 */
package com.norvero.shapicalx.ui.layersScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.model.Layer;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layersList.LayerItemDecoration;
import com.norvero.shapicalx.ui.layersList.LayerTouchCallback;
import com.norvero.shapicalx.ui.layersList.LayersAdapter;
import com.norvero.shapicalx.ui.layersList.LayersAdapterListener;
import com.norvero.shapicalx.ui.layersList.contract.LayerItemView;
import com.norvero.shapicalx.ui.layersList.contract.LayersCPPresenter;
import com.norvero.shapicalx.ui.layersList.contract.LayersCPView;
import com.norvero.shapicalx.ui.layersList.presenter.LayersCPPresenterImpl;
import com.norvero.shapicalx.ui.layersScreen.enums.LayerItemElement;

import java.util.List;

public class LayersCP extends PanelFragment implements LayersCPView, LayersAdapterListener, View.OnLayoutChangeListener {

    private LayersCPPresenter presenter;
    private LayersAdapter adapter;

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Scratch rectangles reused on every layout callback, so comparing old and new bounds
     * allocates nothing.
     */
    private Rect oldBounds = new Rect(), newBounds = new Rect();

    /**
     * Kept so u4 can remove the layout listener from the same container it was added to in
     * onCreateView.
     */
    private ViewGroup parentView;

    public LayersCP() {
        // The presenter is attached before any view exists, so its calls that reach recyclerView
        // need onCreateView to have run.
        setPresenter(new LayersCPPresenterImpl());
    }

    /**
     * Left empty: this panel does nothing on enable or disable requests.
     */
    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public void onDragFinished() {
        presenter.onDragFinished();
    }

    @Override
    public void notifyLayerChanged(int position) {
        adapter.notifyLayerChanged(position);
    }

    @Override
    public void onItemMoved(int from, int to) {
        presenter.moveLayer(from, to);
    }

    @Override
    public void startLayerDrag(int position) {
        RecyclerView.ViewHolder holder = recyclerView.b(position);
        // With no holder for the position, nothing happens; otherwise the presenter learns of the
        // drag before the holder goes to itemTouchHelper.b.
        if(holder != null) {
            presenter.onDragStarted(position);
            itemTouchHelper.b(holder);
        }

    }

    @Override
    public void refreshLayerItem(int position) {
        RecyclerView.ViewHolder holder = recyclerView.b(position);
        // Positions without a holder are skipped; the cast requires every holder in this list to
        // be a LayerViewHolder.
        if(holder != null) {
            ((LayerViewHolder)holder).getPresenter().refreshItem();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);

        // Equal bounds are skipped. For example, old (0,0,1080,1500) and new (0,0,1080,1200)
        // differ, so m is called.
        if(!newBounds.equals(oldBounds)) {
            // Before setLayers the adapter is null and the call is skipped.
            if(adapter != null) {
                recyclerView.m();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null parent, the root's XML layout params are not resolved against viewGroup.
        View holder = layoutInflater.inflate(R.layout.layers_cp_layout, null);

        parentView = viewGroup;
        // Paired with the removal in u4; without it the container would keep calling back into
        // this fragment.
        parentView.addOnLayoutChangeListener(this);
        recyclerView = holder.findViewById(R.id.recyclerView);
        // false because inserts and removals can change the list's own size.
        recyclerView.setHasFixedSize(false);
        recyclerView.a(new LayerItemDecoration());

        return holder;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        // Runs after the superclass call; the presenter may call setLayers from here, and
        // setLayers needs the recyclerView set in onCreateView.
        presenter.start();
    }

    @Override
    public void setLayers(List<Layer> layers) {
        // Each call builds a fresh layout manager, adapter and touch helper, replacing the
        // previous ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(E3(), RecyclerView.VERTICAL, false));
        adapter = new LayersAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(layers);

        // The callback wraps the adapter, so drags in the helper reach the adapter and, through
        // onItemMoved, the presenter.
        LayerTouchCallback callback = new LayerTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void u4() {
        super.u4();
        parentView.removeOnLayoutChangeListener(this);
        presenter.detachView();
    }

    @Override
    public void insertLayer(Layer layer, int position) {
        adapter.insertItem(position, layer);
        // Only an insert at index 0 also calls h(0) on the list; inserts at other positions stop
        // after the adapter update.
        if(position == 0) {
            recyclerView.h(0);
        }
    }

    @Override
    public void updateTopLayerItem() {
        // Needs at least two rows; row 0 is updated only if its holder exists and implements
        // LayerItemView.
        if(adapter.getItemCount() > 1) {
            RecyclerView.ViewHolder holder = recyclerView.b(0);
            if(holder instanceof LayerItemView) {
                ((LayerItemView)holder).getPresenter().updateItem();
            }
        }
    }

    @Override
    public void onItemElementClick(LayerItemElement elem, int position) {
        // Elements not listed here are ignored.
        switch (elem) {
            case HIDE_BTN: {
                presenter.onHideClick(position);
                break;
            }
            case REMOVE_BTN: {
                presenter.onRemoveClick(position);
                break;
            }
            case CLONE_BTN: {
                presenter.onCloneClick(position);
                break;
            }
            case MERGE_BTN: {
                presenter.onMergeClick(position);
                break;
            }
            // Tapping the primary effect name is handled the same as tapping the row itself.
            case PRIMARY_EFFECT_NAME:
            case LAYER_ITEM: {
                presenter.onLayerClick(position);
                break;
            }
            case SHAPE_PREVIEW: {
                presenter.onShapePreviewClick(position);
                break;
            }

            case MASK_BTN: {
                presenter.onMaskClick(position);
                break;
            }
        }
    }

    @Override
    public void restoreSnapshot(Bundle state) {

    }

    @Override
    public void onEffectClick(EffectName effectName, int position) {
        presenter.onEffectClick(effectName, position);
    }

    public void setPresenter(LayersCPPresenter presenter) {
        // A null presenter throws NullPointerException from Guava before any field changes.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public LayersCPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        // Nothing is saved, matching the empty restoreSnapshot.
        return null;
    }
}
