/*
 * Shows photos and albums in a two-column staggered grid and forwards taps, scrolls and button
 * clicks to an ImageSelectionPresenter. The presenter drives the panel. It swaps the grid between
 * images (addImages, addPhotos) and albums (showAlbums), toggles the loading, no-results and
 * check-connection views, and saves, restores or drops a scroll position per category id through
 * showTitle, showMessage and showName. Those positions live in scrollStates, which getSnapshot and
 * restoreState carry across recreation as two parallel arrays. Tapping an image passes its bitmap
 * and on-screen rectangle to the presenter.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.chooseimage.presenter.GalleryPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImageSelectionPresenter;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.imagepicker.AlbumSelectListener;
import com.norvero.shapicalx.imagepicker.AlbumsAdapter;
import com.norvero.shapicalx.imagepicker.ImageSelectListener;
import com.norvero.shapicalx.imagepicker.ImagesAdapter;
import com.norvero.shapicalx.imagepicker.presenter.ImageItemView;
import com.norvero.shapicalx.imagepicker.presenter.ImagesListView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseImageControlsFragment extends BaseAnimatedFragment implements ImagesListView,
        ImageSelectListener, AlbumSelectListener, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * The parent passed to onCreateView; its top offset positions the tapped image's rectangle in
     * onImageSelected.
     */
    private ViewGroup container;
    private View noResultsView;
    private View loadingView;
    private View checkConnectionView;
    private ImagesAdapter imagesAdapter;
    private AlbumsAdapter albumsAdapter;
    /**
     * Replaced on every switch between images and albums, so scroll saves and restores always act
     * on the grid currently shown.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Scroll state per category id: filled by showTitle and restoreState, read by showMessage, and
     * pruned by showName.
     */
    private Map<String, Parcelable> scrollStates = new HashMap<>();
    private ImageSelectionPresenter presenter;

    public ChooseImageControlsFragment() {
        super();
        setPresenter(new GalleryPresenter());
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        if (getView() != null) {
            recyclerView.setEnabled(isEnabled);
        }
    }

    /**
     * Shows checkConnectionView; hideList hides it again.
     */
    @Override
    public void hideEmpty() {
        checkConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        checkConnectionView.setVisibility(View.GONE);
    }

    /**
     * noResultsView is shown here and hidden by refresh.
     */
    @Override
    public void showEmptyState() {
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        noResultsView.setVisibility(View.GONE);
    }

    /**
     * loadingView is shown here and hidden by showEmpty.
     */
    @Override
    public void showList() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Keys and states are written in one pass over the map, so index i of each array belongs to
     * the same entry; an empty map gives two empty arrays.
     */
    @Override
    public Bundle getSnapshot() {
        Bundle ret = new Bundle();
        String[] keys = new String[scrollStates.size()];
        Parcelable[] states = new Parcelable[scrollStates.size()];
        int i = 0;
        for (Map.Entry<String, Parcelable> entry : scrollStates.entrySet()) {
            keys[i] = entry.getKey();
            states[i] = entry.getValue();
            ++i;
        }
        ret.putStringArray("stateKeys", keys);
        ret.putParcelableArray("states", states);
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_image_cp_layout, null);
        // Resize mode lets the keyboard shrink the window while this panel is shown. onDestroyView() sets it
        // back to ADJUST_NOTHING.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        recyclerView = view.findViewById(R.id.recyclerView);
        noResultsView = view.findViewById(R.id.noResults);
        checkConnectionView = view.findViewById(R.id.checkConnection);
        loadingView = view.findViewById(R.id.loadingBarLayout);
        noResultsView.findViewById(R.id.inspireMeBtn).setOnClickListener(this);
        checkConnectionView.findViewById(R.id.retryBtn).setOnClickListener(this);

        recyclerView.setHasFixedSize(false);
        SimpleItemAnimator mItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        mItemAnimator.setSupportsChangeAnimations(false);

        // Two columns laid out vertically; addImages and showAlbums replace this manager again.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls report. findLastVisibleItemPositions gives one position
                // per span, and index 1 is the last visible item of the second column, which goes
                // to presenter.showCount.
                if (dy > 0) {
                    try {

                        int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions((int[]) null);
                        int lastVisibleItem = lastVisibleItems[1];

                        presenter.showCount(lastVisibleItem);

                    } catch (Exception e) {
                    }
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ProgressBar bar = view.findViewById(R.id.loadingBar);
        // Tints the indeterminate spinner white by multiplying its colors.
        bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        // A square spinner a quarter of the screen width: 1080 pixels across gives a 270 by 270
        // bar.
        layoutParams.height = layoutParams.width = (int) (metrics.widthPixels * 0.25f);

        this.container = container;
        return view;
    }

    @Override
    public void addImages(List<Photo> images) {
        // The images adapter is created once and reused; later calls only replace its items.
        if (imagesAdapter == null) {
            imagesAdapter = new ImagesAdapter(this);
        }
        // A fresh layout manager on every switch drops the old scroll position. showTitle
        // always reads from the current one.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imagesAdapter);
        imagesAdapter.replaceItems(images);
    }

    @Override
    public void showAlbums(List<PhotoInfo> albums) {
        if (albumsAdapter == null) {
            albumsAdapter = new AlbumsAdapter(this);
        }
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(albumsAdapter);
        albumsAdapter.replaceItems(albums);
    }

    /**
     * Appends to the existing image list. Before any images adapter exists, it falls back to
     * addImages, which builds one.
     */
    @Override
    public void addPhotos(List<Photo> images) {
        if (imagesAdapter == null) {
            addImages(images);
        } else {
            imagesAdapter.addItems(images);
        }
    }

    @Override
    public void onAlbumSelected(PhotoInfo album) {
        presenter.showAlbum(album);
    }

    @Override
    public void showTitle(String categoryId) {
        // Overwrites any earlier state for the same id with the grid position captured by
        // layoutManager.onSaveInstanceState.
        scrollStates.put(categoryId, layoutManager.onSaveInstanceState());
    }

    @Override
    public void showMessage(String categoryId) {
        // Without a saved state for this id the grid jumps to the top, so a category seen for the
        // first time starts at position 0.
        Parcelable toRestore = scrollStates.get(categoryId);
        if (toRestore != null) {
            layoutManager.onRestoreInstanceState(toRestore);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showName(String categoryId) {
        // A later showMessage for this id then scrolls to the top instead of restoring a position.
        scrollStates.remove(categoryId);
    }

    @Override
    public void onClick(View v) {
        // Retry calls presenter.clearSelection and the inspire button calls presenter.showNothing;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.retryBtn:
                presenter.clearSelection();
                break;
            case R.id.inspireMeBtn:
                presenter.showNothing();
                break;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle restores nothing. Parsed entries are merged into scrollStates without
        // clearing it first.
        if (bundle != null) {

            try {

                String[] stateKeys = bundle.getStringArray("stateKeys");
                Parcelable[] states = bundle.getParcelableArray("states");

                // A missing array throws NullPointerException and unequal lengths throw
                // IllegalArgumentException, both before the loop, so in either case nothing is
                // added and only a log line is written.
                Preconditions.checkNotNull(stateKeys);
                Preconditions.checkNotNull(states);

                Preconditions.checkArgument(stateKeys.length == states.length);

                for (int i = 0; i < stateKeys.length; ++i) {
                    scrollStates.put(stateKeys[i], states[i]);
                }

            } catch (NullPointerException e) {
                Log.e("ChooseImageCP","keys or states is null");
            } catch (IllegalArgumentException e) {
                Log.e("ChooseImageCP","key.length != states.length");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's onDestroy comes after the view is torn down and the input mode is reset.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        presenter.onDestroy();
    }

    @Override
    public ImageSelectionPresenter getEditorView() {
        return presenter;
    }

    /**
     * A null presenter throws before assignment; the new one is attached to this view right away.
     */
    public void setPresenter(ImageSelectionPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onImageSelected(ImageItemView imageView, Photo image) {
        if (!imageView.isSelectionEnabled()) return;
        // While the keyboard is up, a tap only dismisses it; the image opens on a later tap.
        if (Utils.isKeyboardActive((MainActivity) requireActivity())) {
            Utils.hideKeyboard(requireActivity());
        } else {
            // The holder is null when the item at that adapter position has no bound view, and
            // then nothing is sent.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(imageView.getPosition());
            if (holder != null) {
                // On-screen bounds of the image, centred horizontally in its cell
                int columnWidth = layoutManager.getDecoratedMeasuredWidth(holder.itemView);
                // For example, a 540-pixel cell holding a 500-pixel image puts the image's left
                // edge 20 pixels right of the cell's decorated left edge.
                int left = layoutManager.getDecoratedLeft(holder.itemView) + (columnWidth - imageView.getWidth()) / 2;
                // Adds the container's top offset within its own parent to the item's top in the
                // grid.
                int top = layoutManager.getDecoratedTop(holder.itemView) + container.getTop();
                RectF rect = new RectF(left, top, left + imageView.getWidth(), top + imageView.getHeight());
                Bitmap bmp = imageView.getBitmap();
                if (bmp != null) {
                    presenter.showImage(image, bmp, rect);
                }
            }
        }
    }
}
