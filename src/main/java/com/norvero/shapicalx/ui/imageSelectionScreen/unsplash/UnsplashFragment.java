/*
 * Fragment for searching and browsing images from the Unsplash service in a two-column staggered
 * grid, driven by UnsplashPresenter. The presenter is bound into the layout and also called
 * directly. Enter in the search field calls search, scrolling down calls loadNextPage, and the c
 * hook calls loadInitialImages. Results return through showImages, which replaces the list, or
 * appendImages, which adds to it. The set*Visible methods toggle the loader, empty view and
 * content.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen.unsplash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.databinding.UnsplashBinding;
import com.norvero.shapicalx.ui.imageSelectionScreen.GridSpacingDecoration;
import com.norvero.shapicalx.ui.imageSelectionScreen.unsplash.items.UnsplashAdapter;
import com.norvero.shapicalx.ui.imageSelectionScreen.unsplash.items.UnsplashImage;

import java.util.List;

public class UnsplashFragment extends MvpAppCompatFragment implements UnsplashView {

    @InjectPresenter
    UnsplashPresenter presenter;

    private UnsplashBinding binding;
    /**
     * Reassigned by showImages; the scroll listener reads this field, so it always queries the
     * manager currently attached.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Created once and reused, so later showImages calls keep the same paging callback.
     */
    private UnsplashAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UnsplashBinding.inflate(inflater);
        // Lets the layout's bindings call the presenter directly.
        binding.setPresenter(presenter);
        // MULTIPLY with white keeps the drawable's own colours, changing only its alpha-weighted
        // tint.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Temporary; showImages installs a fresh manager each time it runs.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);


        Resources resources = getResources();
        int spaceSide = resources.getDimensionPixelSize(R.dimen.imageItemSideSpace);
        int spaceMiddle = resources.getDimensionPixelSize(R.dimen.imageItemSpace);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(spaceSide, spaceMiddle);
        binding.recyclerView.addItemDecoration(itemDecoration);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) request more data; upward or horizontal-only
                // scrolls are ignored.
                if (dy > 0) {

                    try {

                        // Element 1 of the array returned by a is passed on as the last item. Any
                        // exception, such as an array with fewer than two entries, is printed and
                        // that scroll event is dropped.
                        int[] lastVisibleItem = layoutManager.a((int[]) null);
                        int lastItem = lastVisibleItem[1];

                        presenter.loadNextPage(lastItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        binding.searchInput.setOnKeyListener((v, keyCode, event) -> {
            // Both the key-down and the key-up for Enter are consumed, but only key-down searches,
            // so one press triggers exactly one search.
            if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    String text = binding.searchInput.getText().toString();
                    presenter.search(text);

                    hideKeyboard();
                }
                return true;
            }
            // Keys other than Enter are left to the default handling, so normal typing still
            // works.
            return false;
        });

        return binding.getRoot();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) L3().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can be null, in which case the keyboard is simply left as it is.
        if (null != imm) {
            imm.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        // The superclass runs first, then the first page of images is requested.
        super.c(savedInstanceState);
        presenter.loadInitialImages();
    }

    @Override
    public void showImages(List<UnsplashImage> images) {
        if (adapter == null) {
            // The adapter's paging callback goes to the same presenter method the scroll listener
            // uses.
            adapter = new UnsplashAdapter(presenter::loadNextPage);
        }
        // Each call installs a new layout manager and reattaches the adapter, so the grid layout
        // starts fresh; setItems then replaces the whole list.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(images);
    }

    @Override
    public void appendImages(List<UnsplashImage> images) {
        // If results are appended before any list exists, they become the initial list instead.
        if (adapter == null) {
            showImages(images);
        } else {
            adapter.addItems(images);
        }
    }

    @Override
    public void setLoaderVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden views take no layout space; the same holds for the
        // two methods below.
        binding.loader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        binding.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListVisible(boolean visible) {
        binding.content.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchText(String text) {
        binding.searchInput.setText(text);
    }

    @Override
    public void w4() {
        // After the superclass hook, the soft keyboard is hidden so it does not stay open.
        super.w4();
        hideKeyboard();
    }

    @Override
    public void x4() {
        // Only delegates to the superclass; adds no behaviour of its own.
        super.x4();
    }
}
