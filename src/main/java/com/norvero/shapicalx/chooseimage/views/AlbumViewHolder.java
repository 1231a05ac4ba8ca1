/*
 * Binds one album cell: the constructor finds the image and title views, registers the holder as
 * its own click listener, computes the cover width as half the screen width and attaches a new
 * ImageSourcePresenterImpl. The presenter then drives the cell through the AlbumItemView
 * callbacks. Call order matters: showProgress must come before showAlbumName, because
 * showAlbumName passes imageHeight to Glide, and imageHeight stays 0 until showProgress sets it.
 */
package com.norvero.shapicalx.chooseimage.views;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.presenter.ImageSourcePresenterImpl;
import com.norvero.shapicalx.imagepicker.presenter.AlbumItemPresenter;
import com.norvero.shapicalx.imagepicker.presenter.AlbumItemView;

/**
 * One album in the albums grid: its cover at half the screen width and its name. A tap opens the
 * album.
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder implements AlbumItemView, View.OnClickListener {
    private AlbumItemPresenter presenter;
    private ImageView imageView;
    private TextView titleView;
    private int imageWidth;
    private int imageHeight;

    public AlbumViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        view.setOnClickListener(this);
        // The cast below needs the view's context to be an Activity, or it throws
        // ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division: a 1080-pixel-wide screen gives 540.
        imageWidth = metrics.widthPixels / 2;
        // Each holder gets its own presenter instance.
        setPresenter(new ImageSourcePresenterImpl());
    }

    public void setPresenter(AlbumItemPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        this.presenter.attachView(this);
    }

    @Override
    public AlbumItemPresenter getPresenter() {
        return presenter;
    }

    // the cover's size
    @Override
    public void showProgress(int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = imageWidth;
        // Keeps the aspect ratio: with width 4000, height 3000 and imageWidth 540, the height is
        // 540*3000/4000 = 405, truncated by integer math; a zero or negative size gives a square.
        lp.height = (width > 0 && height > 0) ? imageWidth * height / width : imageWidth;
        // Kept for the Glide size override in showAlbumName.
        imageHeight = lp.height;
        imageView.setLayoutParams(lp);
    }

    // the cover's path
    @Override
    public void showAlbumName(String path) {
        // Clearing first cancels any load still pending from this holder's earlier album, so a
        // recycled cell does not end up with that album's cover.
        Glide.with(imageView).clear(imageView);
        Glide.with(imageView).load(path).apply(new RequestOptions().override(imageWidth, imageHeight)).into(imageView);
    }

    // the album's name
    @Override
    public void showError(String name) {
        titleView.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Every tap on the cell goes to the presenter's showEmptyState.
        presenter.showEmptyState();
    }
}
