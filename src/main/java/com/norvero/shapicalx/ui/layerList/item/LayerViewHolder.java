/*
 * A RecyclerView row for one layer that also serves as its own ItemView: the constructor finds the
 * cover, hide icon and frame, wires the click listeners and creates a LayerItemPresenter. Taps and
 * long presses report getAdapterPosition to that presenter. postThumbnail and postCoverVisible
 * queue their work on the cover view, so they can be called from the presenter's loader thread;
 * the other setters change the views directly.
 */
package com.norvero.shapicalx.ui.layerList.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;

public class LayerViewHolder extends RecyclerView.ViewHolder implements ItemView {
	private ItemPresenter presenter;
	/**
	 * Package-private so that ThumbnailRequestListener can make the cover visible.
	 */
	ImageView                     coverView;
	private ImageView hideIcon;
	private View                  frameView;

	public LayerViewHolder(View itemView) {
		super(itemView);
		this.coverView = (ImageView) itemView.findViewById(R.id.cover);
		this.hideIcon = (ImageView) itemView.findViewById(R.id.hideIcon);
		this.frameView = itemView.findViewById(R.id.frame);
		itemView.setOnClickListener(new ItemClickListener(this));
		itemView.setOnLongClickListener(new ItemLongClickListener(this));
		this.attachPresenter(new LayerItemPresenter());
	}

	public ItemPresenter getPresenter() {
		return this.presenter;
	}

	public void onItemClick(View view) {
		this.presenter.onItemSelected(this.getAdapterPosition());
	}

	public void attachPresenter(ItemPresenter presenterView) {
		Preconditions.checkNotNull(presenterView);
		this.presenter = (ItemPresenter) presenterView;
		this.presenter.attachView(this);
	}

	@Override
	public void setActive(boolean active) {
		// setVisible also writes the cover alpha; a hidden layer keeps its half-transparent cover here.
		coverView.setAlpha(active && hideIcon.getVisibility() != View.VISIBLE ? 1.0f : 0.5f);
		frameView.setBackgroundResource(active ? R.drawable.layer_list_item_frame_active : R.drawable.layer_list_item_frame);
	}

	/**
	 * Returns true, so the long press is consumed.
	 */
	public boolean onItemLongClick(View view) {
		this.presenter.onLayerMoved(this.getAdapterPosition());
		return true;
	}

	/**
	 * Memory and disk caching are both skipped, so a preview rewritten at the same path is read
	 * again rather than served from a cache.
	 */
	public void loadThumbnail(String thumbnailUrl) {
		RequestBuilder<Drawable> thumbnailRequest = Glide
				.with(coverView)
				.load(thumbnailUrl)
				.apply(new RequestOptions()
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE));
		thumbnailRequest.listener(new ThumbnailRequestListener(this));
		thumbnailRequest.into(coverView);
	}

	public void setCoverVisible(boolean visible) {
		// INVISIBLE hides the image but keeps its space in the row layout.
		coverView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void postThumbnail(String path) {
		coverView.post(new ImageLoadRunnable(this, path));
	}

	@Override
	public void postCoverVisible(boolean visibility) {
		coverView.post(new VisibilityRunnable(this, visibility));
	}

	@Override
	public void setVisible(boolean visible) {
		// A hidden layer shows the hide icon and a half-transparent cover.
		hideIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
		coverView.setAlpha(visible ? 1.0f : 0.5f);
	}
}
