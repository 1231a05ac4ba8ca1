/*
 * Fragment that shows gallery images in a two-column staggered grid driven by GalleryPresenter.
 * onCreateView inflates the binding and adds spacing. The c hook then asks the presenter to load
 * images. The presenter answers through setupImages, which installs the layout manager and an
 * ImageAdapter, and showImages, which appends more items to that same adapter.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen.gallery;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.databinding.GalleryBinding;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.imageSelectionScreen.GridSpacingDecoration;
import com.norvero.shapicalx.ui.imageSelectionScreen.gallery.items.ImageAdapter;
import com.norvero.shapicalx.ui.imageSelectionScreen.gallery.items.ImageItem;
import com.norvero.shapicalx.ui.imageSelectionScreen.gallery.items.ImageItemHolder;

import java.util.List;

public class GalleryFragment extends MvpAppCompatFragment implements GalleryView {

    @InjectPresenter
    GalleryPresenter presenter;

    private GalleryBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding is kept in a field because the view callbacks below reach the RecyclerView
        // through it.
        binding = GalleryBinding.inflate(inflater);

        Resources resources = getResources();
        int spaceSide = resources.getDimensionPixelSize(R.dimen.imageItemSideSpace);
        int spaceMiddle = resources.getDimensionPixelSize(R.dimen.imageItemSpace);
        // Side and middle gaps come from dimension resources, already converted to pixels.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(spaceSide, spaceMiddle);
        binding.recyclerView.addItemDecoration(itemDecoration);

        return binding.getRoot();
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Loading starts only after the superclass hook has run; the results arrive via
        // setupImages or showImages.
        presenter.loadImages();
    }

    @Override
    public void showImages(List<ImageItem> dataList) {
        // Relies on setupImages having installed an ImageAdapter earlier; items are appended, not
        // replaced.
        ImageAdapter adapter = (ImageAdapter) binding.recyclerView.getAdapter();
        adapter.addItems(dataList);
    }

    @Override
    public void setupImages(List<ImageItem> dataList) {
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenter, so it can pass item events back to it.
        BaseAdapter<ImageItemHolder, ImageItem, RecyclerView.ViewHolder> adapter = new ImageAdapter(presenter);
        binding.recyclerView.setAdapter(adapter);
        adapter.addItems(dataList);
    }
}
