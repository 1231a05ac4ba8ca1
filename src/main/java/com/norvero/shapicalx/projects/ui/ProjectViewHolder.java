/*
 * Binds one cell of the projects grid: either a project card with a cover image and info panel, or
 * an add-project button, with only one of the two visible at a time. The constructor looks up the
 * child views and routes clicks from the cover, the add button and the options button to this
 * holder. It also sizes the cover and the button to half the screen width and attaches a fresh
 * ProjectListPresenterImpl. The presenter then drives the holder through the ProjectCardView
 * methods, and clicks go back to it with the holder's adapter position.
 */
package com.norvero.shapicalx.projects.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.projects.contract.ProjectCardView;
import com.norvero.shapicalx.projects.contract.ProjectListPresenter;
import com.norvero.shapicalx.projects.presenter.ProjectListPresenterImpl;
import com.norvero.shapicalx.utils.DisplayConstants;

public class ProjectViewHolder extends RecyclerView.ViewHolder implements ProjectCardView, View.OnClickListener {
    private View projectView;
    private ImageView coverImage;
    private AppCompatTextView infoText;
    private View addProjectButton;
    private View infoPanel;

	private int imageWidth, imageHeight;
    private ProjectListPresenter presenter;

    public ProjectViewHolder(View v) {
        super(v);

	    projectView = v.findViewById(R.id.project);
	    addProjectButton = v.findViewById(R.id.addProjectBtn);
        coverImage = (ImageView) v.findViewById(R.id.cover);
        infoText = (AppCompatTextView) v.findViewById(R.id.projectInfo);
        infoPanel = v.findViewById(R.id.infoPanel);
	    coverImage.setOnClickListener(this);
	    addProjectButton.setOnClickListener(this);
        v.findViewById(R.id.optionsBtn).setOnClickListener(this);

        // Width is half the screen minus a margin on each side: with a 1080 px screen and an 8 px
        // left margin this gives 540 - 16 = 524. setCover later reads this width back from the
        // same layout params, so it relies on the constructor having set it.
        ConstraintLayout.LayoutParams iv_params = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
        imageWidth = DisplayConstants.screenWidth/2 - iv_params.leftMargin*2;
        iv_params.width = imageWidth;

	    FrameLayout.LayoutParams fl_params = (FrameLayout.LayoutParams) addProjectButton.getLayoutParams();
        // The add button gets the same formula for both width and height, so it is square.
        fl_params.width = fl_params.height = DisplayConstants.screenWidth/2 - fl_params.leftMargin*2;

	    setPresenter(new ProjectListPresenterImpl());
    }

    @Override
    public void setSizeVisible(boolean value) {
        infoPanel.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * @return The {@link ProjectListPresenter} associated with this view.
     */
    public ProjectListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Sets the {@link ProjectListPresenter} associated with this view.
     */
    public void setPresenter(ProjectListPresenter p) {
	    Preconditions.checkNotNull(p);
        presenter = p;
        presenter.attachView(this);
    }

	@Override
	public void setCover(String coverPath, int origWidth, int origHeight) {
		ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // Keeps the source aspect ratio at the fixed width: width 524 with a 1000x1500 source
        // gives 524*1500/1000 = 786. The float cast keeps the division fractional until the final
        // int truncation.
        params.height = (int)((float)params.width*origHeight/origWidth);
        imageHeight = params.height;
		// Decodes at exactly the cell size and bypasses both Glide caches, so every bind reloads
		// the image from the URI.
		Glide
		        .with(coverImage)
                .load(Uri.parse(coverPath))
		        .apply(new RequestOptions()
		                .override(imageWidth, imageHeight)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
		        .into(coverImage);
	}

    @Override
    public void showData() {
	    addProjectButton.setVisibility(View.GONE);
	    projectView.setVisibility(View.VISIBLE);
	}

	@Override
	public void clearData() {
		addProjectButton.setVisibility(View.VISIBLE);
		projectView.setVisibility(View.GONE);
	}

	@Override
	public void setDateText(String date) {
		infoText.setText(date);
	}

	@Override
	public void onClick(View view) {
		// The cover and the add button both count as a plain item click, while the options button
		// is reported as a long click.
		switch (view.getId()) {
			case R.id.addProjectBtn:
			case R.id.cover:
                presenter.onItemClick(getAdapterPosition());
                break;
			case R.id.optionsBtn:
			    presenter.onItemLongClick(getAdapterPosition());
		}
	}
}
