/*
 * Hosts the layer list in a RecyclerView whose adapter and ItemTouchHelper are rebuilt on every
 * setLayers call. The presenter drives the list through the LayerListView methods: adding and
 * removing rows, selecting a row and starting a drag, and refreshing a row's visibility. Row
 * events from the adapter come back through setElementValue and setEffectValue, and drag moves
 * through setItemOffsets. A layout listener on the parent container invalidates item decorations
 * whenever the container's bounds change.
 */
package com.norvero.shapicalx.layers2;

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
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.layerscreen.items.LastItemSpacingDecoration;
import com.norvero.shapicalx.layerscreen.items.LayerItemMoveCallback;
import com.norvero.shapicalx.layerscreen.items.LayerItemsAdapter;
import com.norvero.shapicalx.layers.contract.LayerItemView;
import com.norvero.shapicalx.layers.contract.LayerListContract;
import com.norvero.shapicalx.layers.contract.LayerListView;
import com.norvero.shapicalx.layers.presenter.LayerListPresenterImpl;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layersScreen.enums.LayerItemElement;

import java.util.List;

/**
 * Panel that shows the layer list. Row events arrive through the items' LayerItemView with an index and
 * are routed to LayerListContract.
 */
public class LayersFragment extends BaseAnimatedFragment implements LayerListView,
    com.norvero.shapicalx.layerscreen.items.LayerItemView,
    View.OnLayoutChangeListener {

  /**
   * onLayoutChange writes the new bounds into previousBounds and the old ones into currentBounds;
   * only whether the two are equal matters.
   */
  private Rect currentBounds = new Rect();
  private Rect previousBounds = new Rect();

  private ViewGroup parentView;
  private RecyclerView recyclerView;
  private LayerItemsAdapter adapter;
  private ItemTouchHelper itemTouchHelper;
  private LayerListContract presenter;

  public LayersFragment() {
    setPresenter(new LayerListPresenterImpl());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layers_cp_layout, null);
    // Requires a non-null container, because the listener is registered on it right away.
    parentView = container; //capture parent view
    // Stays registered until onDestroy, which removes it from the same captured parent.
    parentView.addOnLayoutChangeListener(this);

    recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(false);
    // The decoration's spacing is recomputed through invalidateItemDecorations when the parent
    // resizes.
    recyclerView.addItemDecoration(new LastItemSpacingDecoration());

    return view;
  }

  @Override
  public LayerListContract getEditorView() {
    return presenter;
  }

  public void setPresenter(LayerListContract presenter) {
    Preconditions.checkNotNull(presenter);
    this.presenter = presenter;
    this.presenter.attachView(this);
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
  public void restoreState(Bundle snapshot) {
    PresenterHelper.restoreSnapshot(this, snapshot);
  }

  @Override
  public void setEnabled(boolean enabled) {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is removed before the presenter is torn down, so no layout pass reaches a
    // destroyed presenter.
    parentView.removeOnLayoutChangeListener(this);
    presenter.onDestroy();
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                             int oldTop, int oldRight, int oldBottom) {
    previousBounds.set(left, top, right, bottom);
    currentBounds.set(oldLeft, oldTop, oldRight, oldBottom);
    // re-layout the list only when the parent's bounds actually changed
    if (!previousBounds.equals(currentBounds) && adapter != null) {
      recyclerView.invalidateItemDecorations();
    }
  }

  @Override
  public void setLayers(List<Layer> layers) {
    // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed; a fresh manager and adapter
    // replace any earlier ones.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    adapter = new LayerItemsAdapter(this);
    recyclerView.setAdapter(adapter);
    adapter.replaceItems(layers);
    // The old helper is detached first so its touch listener does not stay on the RecyclerView
    // beside the new one.
    if (itemTouchHelper != null) {
      itemTouchHelper.attachToRecyclerView(null);
    }
    LayerItemMoveCallback helperCallback = new LayerItemMoveCallback(adapter);
    itemTouchHelper = new ItemTouchHelper(helperCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  @Override
  public void addLayer(Layer layer, int index) {
    adapter.addItem(index, layer);
    // Inserting at the top scrolls there so the new first row is visible.
    if (index == 0)
      recyclerView.scrollToPosition(0);
  }

  @Override
  public void clearItems() {
    presenter.showLayersTip();
  }

  @Override
  public void setItemOffsets(int src, int dest) {
    presenter.moveLayer(src, dest);
  }

  @Override
  public void refreshLayers() {
    // Needs at least two rows; the first row starts its gesture only if its holder is currently
    // laid out, since findViewHolderForAdapterPosition returns null otherwise.
    if (adapter.getItemCount() > 1) {
      RecyclerView.ViewHolder oldFirstHolder = recyclerView.findViewHolderForAdapterPosition(0);
      // This LayerItemView is the imported contract type, not the adapter's callback interface
      // this fragment implements.
      if (oldFirstHolder instanceof LayerItemView)
        ((LayerItemView) oldFirstHolder).getPresenter().startGesture();
    }
  }

  @Override
  public void setItemColor(int index) {
    // If the row is not bound, neither selection nor drag happens.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
    if (holder != null) {
      presenter.selectLayer(index);
      itemTouchHelper.startDrag(holder);
    }
  }

  @Override
  public void clearLayerSelection(int index) {
    // Removes the row from the adapter at the given index.
    adapter.removeItem(index);
  }

  @Override
  public void setSelectedIndex(int index) {
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
    if (holder != null) {
      ((LayerItemHolder) holder).getPresenter().refreshVisibility();
    }
  }

  @Override
  public void setElementValue(LayerItemElement element, int index) {
    // PRIMARY_EFFECT_NAME and LAYER_ITEM share one branch; any element not listed falls through
    // without a call.
    switch (element) {
      case SHAPE_PREVIEW:
        presenter.editLayer(index);
        break;
      case PRIMARY_EFFECT_NAME:
      case LAYER_ITEM:
        presenter.openLayerScreen(index);
        break;
      case HIDE_BTN:
        presenter.toggleLayerVisibility(index);
        break;
      case CLONE_BTN:
        presenter.cloneLayer(index);
        break;
      case MERGE_BTN:
        presenter.mergeLayerWithImage(index);
        break;
      case REMOVE_BTN:
        presenter.removeLayer(index);
        break;
      case MASK_BTN:
        presenter.openEraserScreen(index);
        break;
    }
  }

  @Override
  public void setEffectValue(EffectName effect, int index) {
    presenter.openEffectScreen(effect, index);
  }
}
