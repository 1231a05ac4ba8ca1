/*
 * Shows the editor's layers in a vertical RecyclerView and turns taps into presenter calls. The
 * constructor attaches a LayerListPresenter2. The layout stays invisible until showLayers builds a
 * fresh LayerListAdapter, with the presenter as its listener, plus an ItemTouchHelper driven by
 * LayerDragCallback; clearLayers tears both down and hides the view again. Two pop-up menus share
 * one full-screen cancel frame: the add menu and the per-layer menu, which is placed beside the
 * chosen row. Each menu button is wired by method reference to a handler that forwards to a single
 * presenter method.
 */
package com.norvero.shapicalx.ui.layerList;

import android.os.Bundle;
import com.google.common.base.Preconditions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerList.item.LayerViewHolder;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class LayerListFragment extends BaseAnimatedFragment implements LayerListView {
    private RecyclerView recyclerView;
    private LayerListAdapter adapter;
    private ImageView showHideIcon;
    private LayerListPresenter presenter;
    /**
     * Created anew on each showLayers call and detached in clearLayers; startDrag relies on it, so
     * a drag can only start after layers have been shown.
     */
    private ItemTouchHelper itemTouchHelper;
    private View layerItemContextMenu;
    private View layerItemContextMenuArrow;
    private View addContextMenu;
    private View addContextMenuArrow;
    /**
     * Shared by both menus: each menu's visibility setter also sets this frame, so whichever
     * setter runs last decides whether it shows.
     */
    private View cancelContextMenuFrame;
    private View addLayerButton;

    /**
     * setPresenter also calls attachView, so the presenter knows this fragment as soon as it is
     * constructed, before any view exists.
     */
    public LayerListFragment() {
        setPresenter(new LayerListPresenter2());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_list, null);

        this.recyclerView = view.findViewById(R.id.layersRV);
        recyclerView.addItemDecoration(new LayerSpaceItemDecoration());

        // Both init helpers must run before the two visibility calls below, which use the views
        // these helpers look up.
        initLayerItemMenu(view);
        initAddMenu(view);

        cancelContextMenuFrame = view.findViewById(R.id.cancelContextMenuFrame);
        cancelContextMenuFrame.setOnClickListener(this::onCancelMenuClick);
        addLayerButton = view.findViewById(R.id.addLayerBtn);
        addLayerButton.setOnClickListener(this::onAddLayerClick);
        // The whole panel stays hidden until showLayers has layers to put in it.
        view.setVisibility(View.INVISIBLE);

        // Both menus start closed; the layer-menu call runs second, so the shared cancel frame
        // ends up INVISIBLE rather than GONE.
        setAddMenuVisible(false);
        setLayerItemMenuVisible(false);

        return view;
    }

    /**
     * Uses INVISIBLE, not GONE, so the menu is still laid out and keeps the height that
     * positionLayerItemMenu reads; requestLayout applies the top margins that
     * positionLayerItemMenu changed in place.
     */
    private void setLayerItemMenuVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.INVISIBLE;

        layerItemContextMenu.setVisibility(v);
        layerItemContextMenuArrow.setVisibility(v);
        cancelContextMenuFrame.setVisibility(v);

        layerItemContextMenu.requestLayout();
    }

    private void initAddMenu(View view) {
        addContextMenu = view.findViewById(R.id.addBtnContextMenu);
        addContextMenuArrow = view.findViewById(R.id.addBtnContextMenuArrow);

        view.findViewById(R.id.galleryBtn).setOnClickListener(this::onGalleryClick);
        view.findViewById(R.id.unsplashBtn).setOnClickListener(this::onUnsplashClick);
        view.findViewById(R.id.objectBtn).setOnClickListener(this::onObjectClick);
        view.findViewById(R.id.textBtn).setOnClickListener(this::onTextClick);
    }

    private void initLayerItemMenu(View view) {
        layerItemContextMenu = view.findViewById(R.id.layerItemContextMenu);
        layerItemContextMenuArrow = view.findViewById(R.id.layerItemContextMenuArrow);

        showHideIcon = view.findViewById(R.id.showHideIcon);
        view.findViewById(R.id.cloneBtn).setOnClickListener(this::onCloneClick);
        view.findViewById(R.id.deleteBtn).setOnClickListener(this::onDeleteClick);
        view.findViewById(R.id.unionBtn).setOnClickListener(this::onUnionClick);
        view.findViewById(R.id.showHideBtn).setOnClickListener(this::onShowHideClick);
    }

    /**
     * Aligns the layer menu with the row at layerPosition, in the recycler's parent coordinates,
     * found by adding recyclerView.getTop(). If the row has no laid-out holder, the menu keeps its
     * last position. Otherwise the arrow sits 5 dp below the menu top, unless the menu would run
     * past the fragment's bottom edge.
     */
    private void positionLayerItemMenu(int layerPosition) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(layerPosition);
        if(vh == null) return;
        int viewTop = vh.itemView.getTop();
        viewTop += recyclerView.getTop();

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layerItemContextMenuArrow.getLayoutParams();

        // keep the menu inside the view; the arrow moves down instead
        if(viewTop + layerItemContextMenu.getHeight() > getView().getHeight()) {
            int layerMenuTop = getView().getHeight() - layerItemContextMenu.getHeight();
            // Example: viewTop 900, menu height 400, getView() height 1000. The menu moves up to 600
            // and the arrow margin becomes min(300, 400 - arrow height). The cap keeps the arrow
            // inside the menu.
            lp.topMargin = Math.min(viewTop - layerMenuTop, layerItemContextMenu.getHeight() - layerItemContextMenuArrow.getHeight());

            viewTop = layerMenuTop;
        } else {
            lp.topMargin = Utils.dpToPx(5.0f);
        }

        // The menu's own top margin becomes the clamped viewTop; these LayoutParams are edited in
        // place, so the change shows only after the next layout pass.
        lp = (ConstraintLayout.LayoutParams) layerItemContextMenu.getLayoutParams();
        lp.topMargin = viewTop;
    }

    /**
     * Does nothing before the view exists or when the row at position has no bound holder;
     * LayerDragCallback still gives row 0 no movement flags, so that row won't move.
     */
    @Override
    public void startDrag(int position) {
        if(getView() == null) return;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if(holder == null) return;
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Hands the click to the row's own presenter; a row without a laid-out holder is skipped.
     */
    @Override
    public void onLayerItemClick(int position) {
        if(recyclerView.getAdapter() == null)
            return;
        LayerViewHolder holder = (LayerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if(holder == null)
            return;
        holder.getPresenter().onLayerItemClick();
    }

    /**
     * Positions the menu before showing it, so that the requestLayout inside
     * setLayerItemMenuVisible picks up the new margins.
     */
    @Override
    public void showLayerItemMenu(int position) {
        if(getView() == null)
            return;

        positionLayerItemMenu(position);
        setLayerItemMenuVisible(true);
    }

    @Override
    public void hideLayerItemMenu() {
        if(getView() == null)
            return;

        setLayerItemMenuVisible(false);
    }

    @Override
    public LayerListPresenter getEditorView() {
        return getLayerPresenter();
    }

    public LayerListPresenter getLayerPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void restoreState(Bundle savedState) {
        PresenterHelper.restoreSnapshot(this, savedState);
    }

    @Override
    public void onLayerUpdated(Layer layer, int position) {
        if(adapter != null)
            adapter.addItem(position, layer);
    }

    /**
     * checkNotNull throws a NullPointerException on null before anything changes; a later call
     * swaps the presenter, but an adapter that was already built keeps the old one as its
     * listener.
     */
    public void setPresenter(LayerListPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void onGalleryClick(View v) {
        presenter.openGallery();
    }

    public void onUnsplashClick(View v) {
        presenter.openUnsplash();
    }

    public void onObjectClick(View v) {
        presenter.addObject();
    }

    public void onTextClick(View v) {
        presenter.addText();
    }

    /**
     * Does nothing before onCreateView's view exists; otherwise each call replaces the layout
     * manager, the adapter and the ItemTouchHelper, with the presenter passed as the adapter's
     * LayerListListener.
     */
    @Override
    public void showLayers(List<Layer> layers) {
        if(getView() == null) return;
        getView().setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        );
        adapter = new LayerListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.addItems(layers);

        itemTouchHelper = new ItemTouchHelper(new LayerDragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    public void onCloneClick(View v) {
        presenter.cloneLayer();
    }

    public void onDeleteClick(View v) {
        presenter.deleteLayer();
    }

    public void onUnionClick(View v) {
        presenter.unionLayers();
    }

    public void onShowHideClick(View v) {
        presenter.toggleVisibility();
    }

    public void onCancelMenuClick(View v) {
        presenter.closeContextMenu();
    }

    public void onAddLayerClick(View v) {
        presenter.addLayer();
    }

    /**
     * Drops the adapter and detaches the ItemTouchHelper, so no drag callbacks reach the old
     * adapter; onItemChanged and onLayerItemClick then return early because the RecyclerView has
     * no adapter.
     */
    @Override
    public void clearLayers() {
        if(getView() == null)
            return;
        adapter = null;
        recyclerView.setAdapter(null);
        if(itemTouchHelper != null)
            itemTouchHelper.attachToRecyclerView(null);
        getView().setVisibility(View.INVISIBLE);
    }

    /**
     * Uses GONE, unlike the layer menu's INVISIBLE, and also sets the shared cancel frame, so
     * closing this menu removes the frame even while the layer menu is open.
     */
    @Override
    public void setAddMenuVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;

        addContextMenu.setVisibility(v);
        addContextMenuArrow.setVisibility(v);
        cancelContextMenuFrame.setVisibility(v);
    }

    /**
     * Checks the RecyclerView's adapter, which clearLayers nulls together with the adapter field.
     */
    @Override
    public void onItemChanged(int position) {
        if(recyclerView.getAdapter() == null)
            return;

        adapter.notifyItemChanged(position);
    }

    @Override
    public void selectItem(int position) {
        if(adapter != null)
            adapter.removeItem(position);
    }
}
