/*
 * RecyclerView holder for the toggle row of the tutorial list. The constructor makes the whole
 * item clickable and creates a MoreLessPresenterImpl that receives this holder as its view. Clicks
 * go to the presenter with the adapter position, and the presenter's setToggleText and
 * setToggleIcon calls pass resource ids, not text or drawables.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorialui.contract.MoreLessPresenter;
import com.norvero.shapicalx.tutorialui.contract.MoreLessView;
import com.norvero.shapicalx.f.L.tutorials.MoreLessPresenterImpl;

public class MoreLessViewHolder extends RecyclerView.ViewHolder
													implements MoreLessView, View.OnClickListener {

	private AppCompatTextView moreLessText;
	private ImageView moreLessIcon;
	private MoreLessPresenter presenter;

	public MoreLessViewHolder(View view) {
		super(view);
		// The listener is set on the whole item view, not just the text or icon, so a tap anywhere
		// in the row toggles.
		view.setOnClickListener(this);
		moreLessText = view.findViewById(R.id.moreLessText);
		moreLessIcon = view.findViewById(R.id.moreLessIcon);
		setPresenter(new MoreLessPresenterImpl());
	}

	@Override
	public void setToggleText(@StringRes int textRes) {
		moreLessText.setText(textRes);
	}

	@Override
	public void setToggleIcon(@DrawableRes int iconRes) {
		moreLessIcon.setImageResource(iconRes);
	}

	public MoreLessPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(@NonNull MoreLessPresenter presenter) {
		// A null presenter throws NullPointerException before the field changes.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	// View.OnClickListener method

	@Override
	public void onClick(View view) {
		// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has pending
		// updates, and that value is passed on unchanged.
		presenter.onToggleClick(getAdapterPosition());
	}
}
