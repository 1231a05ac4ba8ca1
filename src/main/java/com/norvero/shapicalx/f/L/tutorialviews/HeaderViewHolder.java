/*
 * RecyclerView holder for a tutorial list header, paired with its own HeaderPresenterImpl created
 * in the constructor. setPresenter attaches the holder as the presenter's HeaderView, and
 * setHeaderText writes into the headerName text view.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorialui.contract.HeaderPresenter;
import com.norvero.shapicalx.tutorialui.contract.HeaderView;
import com.norvero.shapicalx.f.L.tutorials.HeaderPresenterImpl;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements HeaderView {

	private AppCompatTextView headerName;
	private HeaderPresenter presenter;

	public HeaderViewHolder(View view) {
		super(view);
		headerName = view.findViewById(R.id.headerName);
		setPresenter(new HeaderPresenterImpl());
	}

	@Override
	public void setHeaderText(String header) {
		headerName.setText(header);
	}

	public HeaderPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(@NonNull HeaderPresenter presenter) {
		// A null presenter throws NullPointerException and leaves the previous presenter in place.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}
}
