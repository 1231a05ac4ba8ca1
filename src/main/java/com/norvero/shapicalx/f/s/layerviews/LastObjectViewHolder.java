/*
 * RecyclerView row that shows a preview image of an object. The holder attaches itself to its own
 * PresetPresenterImpl, gives it the row's adapter position as the selected position, and receives
 * images to display through showImage.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.layerScreen.contracts.ObjectPresetPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.ObjectPresetView;
import com.norvero.shapicalx.ui.layerScreen.presenters.PresetPresenterImpl;

public class LastObjectViewHolder extends RecyclerView.ViewHolder implements ObjectPresetView, View.OnClickListener {
	private ObjectPresetPresenter presenter;
	private ImageView previewView;

	public LastObjectViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
		previewView = itemView.findViewById(R.id.lastObjectPreview);
		setPresenter(new PresetPresenterImpl());
	}

	/**
	 * Returns -1 (NO_POSITION) when the holder is not bound to a current adapter position.
	 */
	@Override
	public int getSelectedPosition() {
		// The selected position is whatever getAdapterPosition() returns at call time.
		return getAdapterPosition();
	}

	public ObjectPresetPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(ObjectPresetPresenter presenter) {
		// Throws NullPointerException on null before the field changes or attachView runs.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	@Override
	public void onClick(View v) {
		// A click only signals onSavePreset, and the clicked row is available through
		// getSelectedPosition.
		presenter.onSavePreset();
	}

	@Override
	public void showImage(Uri uri) {
		// Glide ties the load to the item view and replaces any earlier request on previewView, so
		// a recycled holder shows the latest uri.
		Glide.with(itemView).load(uri).into(previewView);
	}

}
