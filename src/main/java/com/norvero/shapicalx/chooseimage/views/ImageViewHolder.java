/*
 * Binds one RecyclerView cell that shows a remote image at half the screen width, and reports to
 * an ImageItemPresenter that it attaches to itself. The presenter drives the cell through the
 * ImageItemView methods. setTitle requests the image at the width fixed in the constructor and the
 * height last set by setSize. Load results come back through an ImageRequestListener, which calls
 * the presenter. isSelectionEnabled and getBitmap read whatever drawable Glide left in the
 * ImageView.
 */
package com.norvero.shapicalx.chooseimage.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.imagepicker.presenter.ImageItemView;
import com.norvero.shapicalx.imagepicker.presenter.ImageItemPresenter;
import com.norvero.shapicalx.chooseimage.presenter.ImageSelectionPresenter;
import com.norvero.shapicalx.utils.Utils;

public class ImageViewHolder extends RecyclerView.ViewHolder implements ImageItemView, View.OnClickListener {
    /**
     * Package-visible because ImageRequestListener reads it directly.
     */
    ImageItemPresenter presenter;
    private ImageView imageView;
    private ProgressBar loadingBar;
    private TextView creditsText;
    private View creditsLayout;
    /**
     * Pixel size passed to Glide's override; the height stays 0 until setSize runs.
     */
    private int imageWidth;
    private int imageHeight;

    public ImageViewHolder(View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.imageView.setOnClickListener(this);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        this.loadingBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.MULTIPLY);

        creditsLayout = view.findViewById(R.id.creditsLayout);
        this.creditsText = (TextView) view.findViewById(R.id.credits);
        Context context = this.imageView.getContext();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.imageView.getLayoutParams();
        // Half the screen width, less both side margins: a 1080 px screen with a 16 px left margin
        // gives 540 - 32 = 508 px.
        this.imageWidth = (displaymetrics.widthPixels / 2) - (lp.leftMargin * 2);
        lp.width = this.imageWidth;
        lp = (ConstraintLayout.LayoutParams) this.loadingBar.getLayoutParams();
        // The spinner is a square 15% of the image width, so a 508 px image gives a 76 px spinner.
        lp.width = (int) (((float) this.imageWidth) * 0.15f);
        lp.height = lp.width;
        // Each holder gets its own ImageSelectionPresenter, attached to this view.
        setPresenter(new ImageSelectionPresenter());
    }

    public ImageItemPresenter getPresenter() {
        return this.presenter;
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = this.imageView.getLayoutParams();
        // Keeps the source aspect ratio at the fixed width: a 1000x600 source shown at 508 px wide
        // gives a height of 304 px.
        lp.height = (int) (((float) lp.width) * height / width);
        this.imageHeight = lp.height;
    }

    public void setPresenter(ImageItemPresenter presenterView) {
        Preconditions.checkNotNull(presenterView);
        this.presenter = presenterView;
        this.presenter.attachView(this);
    }

    public void setTitle(String url) {
        // Cancels any request still bound to this recycled view, so an older image cannot land
        // after the new one.
        Glide.with(this.imageView).clear(this.imageView);
        RequestBuilder<Drawable> request = Glide.with(this.imageView).load(url).apply(new RequestOptions().override(this.imageWidth, this.imageHeight));
        // Load success or failure is forwarded to the presenter through this listener.
        request.listener(new ImageRequestListener(this));
        request.into(this.imageView);
    }

    public void showPickerBody() {
        this.loadingBar.setVisibility(View.GONE);
    }

    public void hidePickerBody() {
        this.creditsLayout.setVisibility(View.VISIBLE);
    }

    public boolean isSelectionEnabled() {
        // Only a bitmap-backed drawable counts, so a cell that is still loading or shows another
        // drawable type cannot be selected.
        return this.imageView.getDrawable() instanceof BitmapDrawable;
    }

    public Bitmap getBitmap() {
        try {
            return ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
        } catch (Exception e) {
            return null;
        }
    }

    public void reload() {
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    public int getHeight() {
        return this.imageHeight;
    }

    public int getWidth() {
        return this.imageWidth;
    }

    public void setError(String source) {
        this.creditsText.setClickable(true);
        this.creditsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is parsed as HTML, and the movement method makes its links respond to taps.
        this.creditsText.setText(Html.fromHtml(source));
        Utils.stripUnderlines(this.creditsText);
    }

    public void onClick(View view) {
        // Any tap on the image goes straight to the presenter's onDestroyView.
        this.presenter.onDestroyView();
    }

    public void clearImage() {
        this.creditsLayout.setVisibility(View.GONE);
    }
}
