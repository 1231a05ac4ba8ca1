package com.norvero.shapicalx.ui.chooseImageScreen.views;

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
import com.norvero.shapicalx.ui.ChooseImageMvp.AlbumSelectListener;
import com.norvero.shapicalx.ui.ChooseImageMvp.AlbumsAdapter;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageCPPresenter;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageCPView;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ImageItemView;
import com.norvero.shapicalx.ui.ChooseImageMvp.Impl.ChooseImageCPPresenterImpl;
import com.norvero.shapicalx.ui.ChooseImageMvp.ImageClickListener;
import com.norvero.shapicalx.ui.ChooseImageMvp.ImagesAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseImageScreen.models.Album;
import com.norvero.shapicalx.ui.chooseImageScreen.models.ImageBase;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel showing either images or albums in one two-column staggered grid, with a saved scroll
 * state per category id.
 */
public class ChooseImageCP extends PanelFragment implements ChooseImageCPView, ImageClickListener, AlbumSelectListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private ViewGroup container;
    private View noResultsView;
    private View loadingView;
    private View checkConnectionView;
    private ImagesAdapter imagesAdapter;
    private AlbumsAdapter albumsAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private Map<String, Parcelable> scrollStates = new HashMap<>();
    private ChooseImageCPPresenter presenter;

    public ChooseImageCP() {
        super();
        setPresenter(new ChooseImageCPPresenterImpl());
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        if (f4() != null) {
            recyclerView.setEnabled(isEnabled);
        }
    }

    @Override
    public void showCheckConnection() {
        checkConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCheckConnection() {
        checkConnectionView.setVisibility(View.GONE);
    }

    @Override
    public void showNoResults() {
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoResults() {
        noResultsView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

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
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_image_cp_layout, null);
        // Resize mode lets the keyboard shrink the window while this panel is shown. u4() sets it
        // back to ADJUST_NOTHING.
        E3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        recyclerView = view.findViewById(R.id.recyclerView);
        noResultsView = view.findViewById(R.id.noResults);
        checkConnectionView = view.findViewById(R.id.checkConnection);
        loadingView = view.findViewById(R.id.loadingBarLayout);
        noResultsView.findViewById(R.id.inspireMeBtn).setOnClickListener(this);
        checkConnectionView.findViewById(R.id.retryBtn).setOnClickListener(this);

        recyclerView.setHasFixedSize(false);
        // Assumes the default animator is a SimpleItemAnimator, otherwise the cast throws. With
        // change animations off, updated items redraw in place instead of cross-fading.
        SimpleItemAnimator mItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        mItemAnimator.setSupportsChangeAnimations(false);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.a(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls report to the presenter. Index 1 of the returned array is
                // passed on, and any exception just skips the report.
                if (dy > 0) {
                    try {

                        int[] lastVisibleItems = layoutManager.a((int[]) null);
                        int lastVisibleItem = lastVisibleItems[1];

                        presenter.onScrolledToItem(lastVisibleItem);

                    } catch (Exception e) {
                    }
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ProgressBar bar = view.findViewById(R.id.loadingBar);
        bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        // Square loading bar, a quarter of the screen width: 1080 px wide gives 270 x 270.
        layoutParams.height = layoutParams.width = (int) (metrics.widthPixels * 0.25f);

        // Kept so onImageClicked can offset item tops by the container's top.
        this.container = container;
        return view;
    }

    @Override
    public void showImages(List<ImageBase> images) {
        // The adapter is created once and reused; setItems replaces its contents.
        if (imagesAdapter == null) {
            imagesAdapter = new ImagesAdapter(this);
        }
        // A fresh layout manager on every switch drops the old scroll position. saveScrollState
        // always reads from the current one.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setItems(images);
    }

    @Override
    public void showAlbums(List<Album> albums) {
        if (albumsAdapter == null) {
            albumsAdapter = new AlbumsAdapter(this);
        }
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(albumsAdapter);
        albumsAdapter.setItems(albums);
    }

    @Override
    public void updateImages(List<ImageBase> images) {
        if (imagesAdapter == null) {
            showImages(images);
        } else {
            imagesAdapter.addItems(images);
        }
    }

    @Override
    public void openAlbum(Album album) {
        presenter.onAlbumSelected(album);
    }

    @Override
    public void saveScrollState(String categoryId) {
        // Overwrites any earlier state for the same category id.
        scrollStates.put(categoryId, layoutManager.y());
    }

    @Override
    public void restoreScrollState(String categoryId) {
        Parcelable toRestore = scrollStates.get(categoryId);
        if (toRestore != null) {
            layoutManager.onRestoreInstanceState(toRestore);
        } else {
            recyclerView.h(0);
        }
    }

    @Override
    public void removeScrollState(String categoryId) {
        scrollStates.remove(categoryId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retryBtn:
                presenter.onRetryClicked();
                break;
            case R.id.inspireMeBtn:
                presenter.onInspireMeClicked();
                break;
        }
    }

    @Override
    public void restoreSnapshot(Bundle bundle) {
        // A null bundle is ignored. Missing arrays or a length mismatch are logged and nothing is
        // added, because the checks run before the loop. Valid entries merge into, and overwrite,
        // the current states.
        if (bundle != null) {

            try {

                String[] stateKeys = bundle.getStringArray("stateKeys");
                Parcelable[] states = bundle.getParcelableArray("states");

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
    public void u4() {
        super.u4();
        E3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        presenter.onViewDestroyed();
    }

    @Override
    public ChooseImageCPPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ChooseImageCPPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onImageClicked(ImageItemView imageView, ImageBase image) {
        // Clicks on items still loading are ignored. While the keyboard is up, a click only hides
        // it and selects nothing.
        if (imageView.isLoading()) return;
        if (Utils.isKeyboardActive((MainActivity) E3())) {
            Utils.hideKeyboard(E3());
        } else {
            RecyclerView.ViewHolder holder = recyclerView.b(imageView.getItemView());
            if (holder != null) {
                // On-screen bounds of the image, centred horizontally in its cell
                int columnWidth = layoutManager.h(holder.itemView);
                // Example: a 540 px column and a 500 px image give a 20 px inset from the column's
                // left edge; integer division drops any half pixel.
                int left = layoutManager.f(holder.itemView) + (columnWidth - imageView.getWidth()) / 2;
                int top = layoutManager.j(holder.itemView) + container.getTop();
                RectF rect = new RectF(left, top, left + imageView.getWidth(), top + imageView.getHeight());
                Bitmap bmp = imageView.getBitmap();
                if (bmp != null) {
                    // Selection happens only when both the holder and its bitmap exist.
                    presenter.onImageSelected(image, bmp, rect);
                }
            }
        }
    }
}
