/*
 * Shows one MediaItem card in the discover grid, either as a muted looping video or as an image
 * loaded with Glide, with a spinner visible until the media is ready. bindItem stores the item,
 * fills the author and app labels and sizes the card from the item's ratio, then calls
 * bindContent. bindContent first clears any earlier image or playback, then picks the video path
 * or the image path. Async results come back through MediaPreparedListener and ImageLoadListener,
 * which both hold this holder. Taps on the two labels go to the DiscoverView passed to
 * setListener.
 */
package com.norvero.shapicalx.discover;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.MediaItem;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class DiscoverItemHolder extends RecyclerView.ViewHolder {

    static final String TAG = "s";

    /**
     * Set by bindItem and read by every load and click path, so bindItem must run before
     * bindContent or any tap.
     */
    MediaItem item;

    private ScalableVideoView videoView;
    private ImageView imageView;
    private ProgressBar loadingBar;
    private View contentView;
    private AppCompatTextView appTitle;
    private AppCompatTextView authorName;

    /**
     * True only after onVideoPrepared; it is cleared whenever a new image or video load begins.
     */
    boolean prepared = false;
    private DiscoverView listener;
    private boolean showTitle = true;

    public DiscoverItemHolder(View itemView) {
        super(itemView);

        this.videoView = itemView.findViewById(R.id.videoContent);
        this.imageView = itemView.findViewById(R.id.imageContent);
        this.contentView = itemView.findViewById(R.id.content);
        this.appTitle = itemView.findViewById(R.id.app);
        this.authorName = itemView.findViewById(R.id.author);

        this.appTitle.setOnClickListener(new PlayClickListener(this));
        this.authorName.setOnClickListener(new SecondaryClickListener(this));

        this.loadingBar = itemView.findViewById(R.id.loadingBar);
        this.loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        Context context = itemView.getContext();
        Resources res = context.getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        // The cast requires the item views to be inflated with an Activity context.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        ViewGroup.LayoutParams cp = contentView.getLayoutParams();
        int margins = res.getDimensionPixelSize(R.dimen.discoverContentEvenLeft) + res.getDimensionPixelSize(R.dimen.discoverContentEvenRight);

        // Card width is half the screen minus the side margins, to fit two columns; for example, a
        // 1080 px screen with 16 + 8 px margins gives 540 - 24 = 516 px. Height starts square
        // here, and bindItem rescales it later.
        cp.width = metrics.widthPixels / 2 - margins;
        cp.height = cp.width;

        ViewGroup.LayoutParams lp = loadingBar.getLayoutParams();
        // The spinner is 15% of the card width, so 516 px gives 77 px, and it is kept square.
        lp.width = (int) (cp.width * 0.15f);
        lp.height = lp.width;
    }


    private void loadPreview() {
        // Clearing Glide cancels any pending request for this recycled ImageView, so a late result
        // cannot land on the new item.
        Glide.with(imageView).clear(imageView);

        // stop can throw when nothing was prepared; any exception is ignored, since the only goal
        // is to halt earlier playback.
        try {
            videoView.stop();
        } catch (Exception e) {
        }
    }


    private void showImage() {
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        showLoading();

        prepared = false;

        // getTitle serves as the image source; prepared stays false on this path.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).load(item.getTitle());
        requestBuilder.listener(new ImageLoadListener(this));
        requestBuilder.into(imageView);
    }


    private void playVideo() {
        try {
            showLoading();
            prepared = false;
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // setDataSource can throw IOException for a source it cannot open, and the catch then
            // hides the spinner.
            videoView.setDataSource(item.getTitle());
            videoView.setScalableType(ScalableType.FIT_CENTER);
            // The video is muted and looping; prepareAsync returns at once, and
            // MediaPreparedListener later leads to onVideoPrepared.
            videoView.setVolume(0.0F, 0.0F);
            videoView.setLooping(true);
            videoView.prepareAsync(new MediaPreparedListener(this));

        } catch (IOException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    final void hideLoading() {
        this.loadingBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    public void bindContent() {
        loadPreview();
        if (item.isVideo()) {
            playVideo();
        } else {
            showImage();
        }
    }


    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        // The ratio is width over height, so 1280x720 gives about 1.778. It is compared with
        // getDuration, the ratio used to size the card, and a gap above 0.001 is only logged; the
        // card is not resized.
        float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();

        if (Math.abs(videoRatio - item.getDuration()) > 0.001) {
            Log.d(TAG, item.getTitle2() + ": old(" + item.getDuration() + "), new(" + videoRatio + ")");
        }

        videoView.start();

        hideLoading();

        prepared = true;
    }

    public void onAppClicked(View v) {
        listener.showItem(item.getThumbnail());
    }

    public void onUserClicked(View v) {
        listener.showTitle(item.getPath());
    }

    public void bindItem(MediaItem item) {
        this.item = item;
        Context context = itemView.getContext();
        // The #user placeholder in the resource is replaced with the item's path.
        authorName.setText(context.getString(R.string.instagramUser).replace("#user", item.getPath()));
        appTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        appTitle.setText(item.getThumbnail().getTitle());

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Height is the constructor's width divided by getDuration, read as a width-to-height
        // ratio; for example, 516 px at 1.5 gives 344 px. requestLayout makes a recycled view pick
        // up the new size.
        lp.height = (int) (lp.width / this.item.getDuration());
        contentView.requestLayout();
        bindContent();
    }

    /**
     * Stops any video and clears the image, so a detached card keeps no media running.
     */
    public void release() {
        loadPreview();
    }

    public void setListener(DiscoverView listener) {
        this.listener = listener;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

}
