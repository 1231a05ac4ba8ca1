/*
 * RecyclerView row for a list option. The holder attaches to its own ListOptionsPresenterImpl,
 * which pushes the title, value or image, and alpha through the LayerSettingsView methods. Clicks
 * go back to the presenter as adapter positions.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSettingsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSettingsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.ListOptionsPresenterImpl;
import com.norvero.shapicalx.utils.DisplayConstants;

/**
 * View holder for a list item showing a title with either a value or an image
 */
public class TextValueViewHolder extends RecyclerView.ViewHolder implements LayerSettingsView, View.OnClickListener {
	private AppCompatTextView titleView;
	private AppCompatTextView valueView;
	private ImageView imageView;
	private LayerSettingsPresenter presenter;

	public TextValueViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.text);
		valueView = itemView.findViewById(R.id.value);
		imageView = itemView.findViewById(R.id.image);
		itemView.setOnClickListener(this);
		setPresenter(new ListOptionsPresenterImpl());
	}

	@Override
	public void setOpacity(int opacity) {
		// The int goes to setText(int), which treats it as a string resource id, not as a number
		// to display.
		titleView.setText(opacity);
	}

	@Override
	public void setBlendMode(int blendMode) {
		// INVISIBLE, rather than GONE, keeps the hidden view's space, so the row layout is the
		// same whether the value or the image is shown.
		valueView.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		// blendMode is used as a drawable resource id.
		imageView.setImageResource(blendMode);
	}

	@Override
	public void setValue(int value) {
		// Mirror of setBlendMode: showing the value hides the image. For example, 42 displays as
		// the text "42".
		valueView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.INVISIBLE);
		valueView.setText(String.valueOf(value));
	}

	@Override
	public void setVisible(boolean selected) {
		// Alpha applies to the whole row, so the title, value and image fade together.
		itemView.setAlpha(selected ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
	}

	public LayerSettingsPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(LayerSettingsPresenter presenter) {
		// Throws NullPointerException on null before the field changes or attachView runs.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	/**
	 * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while updates are pending or after
	 * removal, and that value is passed on unchanged.
	 */
	@Override public void onClick(View v) {
		// Every click passes getAdapterPosition() to onOpacityChanged.
		presenter.onOpacityChanged(getAdapterPosition());
	}
}
