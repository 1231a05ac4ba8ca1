/*
 * View holder for one stage in a card's horizontal stage list. It creates a StageItemPresenterImpl
 * and attaches itself, and the presenter then pushes an image, text and colours through the
 * StageItemView methods. The image goes to the image view via Glide, and titles and descriptions
 * go to the two text views. The int arguments of setStageNumber and setStageLevel are applied as
 * text colours.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorialui.contract.StageItemPresenter;
import com.norvero.shapicalx.tutorialui.contract.StageItemView;
import com.norvero.shapicalx.f.L.tutorials.StageItemPresenterImpl;

public class StageHolder extends RecyclerView.ViewHolder implements StageItemView {

    private ImageView image;
    private AppCompatTextView nameView;
    private AppCompatTextView descriptionView;

    private StageItemPresenter presenter;

    public StageHolder(View view) {
        super(view);
        image = view.findViewById(R.id.stageImage);
        nameView = view.findViewById(R.id.stageName);
        descriptionView = view.findViewById(R.id.stageDescription);

        // Runs after the views are found, since attachView hands this holder to the presenter.
        setPresenter(new StageItemPresenterImpl());
    }

    public StageItemPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(StageItemPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void setTitleAndDate(String assetUrl, long cacheSignature) {
        // Glide loads the URL, and the ObjectKey built from cacheSignature joins the cache key, so
        // a new value forces a fresh load while the same value reuses the cached image.
        Glide.with(image).load(assetUrl)
                .apply(RequestOptions.signatureOf(
                        new ObjectKey(cacheSignature))).into(image);
    }

    @Override
    public void setStageNumber(int titleColor) {
        nameView.setTextColor(titleColor);
    }

    @Override
    public void setStageTitle(String title) {
        nameView.setText(title);
    }

    @Override
    public void setStageDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void setStageLevel(int level) {
        descriptionView.setTextColor(level);
    }

}
