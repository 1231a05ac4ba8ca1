/*
 * View holder for a tutorial card that expands in place into a horizontally paged stage list and
 * collapses back. Its presenter, a TutorialItemPresenterImpl unless replaced, pushes content
 * through the TutorialItemView setters. showContent starts the expand and clearViews the collapse,
 * while the Expand and Collapse listeners resize itemView inside parentRecycler and crossfade
 * normalState and expandedState. Both animators are kept in fields so a collapse started
 * mid-expand can cancel it and continue from its current value. setSteps has to run before an
 * expand, because setupStagesList hands the stored stages to a new adapter.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.tutorialui.TutorialListItem;
import com.norvero.shapicalx.tutorialui.TutorialStageAdapter;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemView;
import com.norvero.shapicalx.f.L.tutorials.TutorialItemPresenterImpl;
import com.norvero.shapicalx.tutorials.TutorialStage;
import com.norvero.shapicalx.ui.views.Dots;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class TutorialCardHolder extends RecyclerView.ViewHolder
        implements TutorialItemView, View.OnClickListener, TutorialListItem {

    /**
     * Read once from the default locale when the holder is made; CardSnapHelper uses it to flip
     * fling direction.
     */
    boolean ltr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_LTR;

    TutorialItemPresenter presenter;
    private ImageView coverImage;
    private AppCompatTextView nameView;
    private AppCompatTextView descriptionView;
    private AppCompatTextView authorView;
    private ImageView resIconView;
    private View authorButton;
    private FrameLayout coverOverlay;
    RecyclerView stagesList;
    private View practiceButton;

    /**
     * Package-private because the snap helper and the animation listeners read and change these
     * views directly.
     */
    Dots dotsIndicator;
    RecyclerView parentRecycler;
    View normalState;
    View expandedState;

    /**
     * Stages from setSteps, handed to a new stage adapter on every expand.
     */
    private List<TutorialStage> tutorials;

    /**
     * Non-null while an expand runs; ExpandEndListener clears it after a normal end and clearViews
     * clears it after a cancel.
     */
    ValueAnimator expandAnimator;
    /**
     * Non-null while a collapse runs; CollapseEndListener clears it.
     */
    ValueAnimator collapseAnimator;

    public TutorialCardHolder(View view, RecyclerView parent) {
        super(view);
        parentRecycler = parent;
        normalState = view.findViewById(R.id.normalState);
        expandedState = view.findViewById(R.id.expandedState);
        coverImage = view.findViewById(R.id.tutorialCover);
        nameView = view.findViewById(R.id.tutorialName);
        descriptionView = view.findViewById(R.id.tutorialDescription);
        authorView = view.findViewById(R.id.tutorialAuthor);
        resIconView = view.findViewById(R.id.tutorialResIcon);
        authorButton = view.findViewById(R.id.tutorialAuthorBtn);
        coverOverlay = view.findViewById(R.id.coverForeground);
        normalState.setOnClickListener(this);
        authorButton.setOnClickListener(this);
        dotsIndicator = view.findViewById(R.id.dots);
        stagesList = view.findViewById(R.id.stagesRV);
        practiceButton = view.findViewById(R.id.practiceBtn);
        practiceButton.setOnClickListener(this);
        // The snap helper keeps the dots in step with paging and reports the last stage to the
        // presenter.
        new CardSnapHelper(this).attachToRecyclerView(stagesList);
        // Runs last, after all views are found and listeners set, since attachView hands this
        // holder to the presenter.
        setPresenter(new TutorialItemPresenterImpl());
    }

    /**
     * Built fresh on each expand because CollapseEndListener sets the adapter to null; the dots
     * reset to the first stage.
     */
    final void setupStagesList() {
        stagesList.setLayoutManager(new LinearLayoutManager(
                stagesList.getContext(), RecyclerView.HORIZONTAL, false));

        ListAdapter<TutorialListItem, TutorialStage, StageHolder> adapter =
                new TutorialStageAdapter(this);
        stagesList.setAdapter(adapter);
        adapter.replaceItems(tutorials);
        dotsIndicator.setActiveDot(0);
    }

    @Override
    public void setDifficulty(int difficultyColor) {
        nameView.setTextColor(difficultyColor);
    }

    @Override
    public void setVideoVisible(boolean videoVisible) {
        authorButton.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
    }

    public RecyclerView getStagesList() {
        return stagesList;
    }

    @Override
    public void setDuration(int color) {
        // The colour is drawn as the overlay's foreground, over whatever the overlay contains.
        coverOverlay.setForeground(new ColorDrawable(color));
    }

    public TutorialItemPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(TutorialItemPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void setAuthorInfo(String authorPath, long cacheSignature) {
        // Loads a local file, not a URL, into the cover image, with cacheSignature in the cache
        // key so that a new value forces a reload.
        Glide.with(coverImage)
                .load(new File(authorPath))
                .apply(RequestOptions
                        .signatureOf(new ObjectKey(cacheSignature)))
                .into(coverImage);
    }

    @Override
    public void setHint(String hint) {
        descriptionView.setText(hint);
    }

    @Override
    public void setTitle(String title) {
        nameView.setText(title);
    }

    /**
     * Without a running expand, the collapse runs the full tutorialMinimizeDuration, fading the
     * expanded state from 1 and the normal state in from 0. Mid-expand it starts from the expand's
     * value v: expanded alpha from v, normal alpha from 1 - v, for v of the duration. For example,
     * v 0.3 gives 0.3, 0.7 and 30%.
     */
    @Override
    public void clearViews() {
        float endAlpha = 0;
        float startAlpha = 1;
        float animationSpeedKoef = 1;
        if (expandAnimator != null) {
            // Cancelled before its value is read, so ExpandEndListener marks it cancelled and
            // skips its end work.
            expandAnimator.cancel();
            final float animatedValue = (float) expandAnimator.getAnimatedValue();
            expandAnimator = null;
            startAlpha = animatedValue;
            endAlpha = 1 - startAlpha;
            animationSpeedKoef = animatedValue;
        }
        collapseAnimator = ValueAnimator.ofFloat(0, 1);
        collapseAnimator.setDuration((int)(DisplayConstants.tutorialMinimizeDuration * animationSpeedKoef)).
                addUpdateListener(new CollapseUpdateListener(this, startAlpha, endAlpha));
        collapseAnimator.addListener(new CollapseEndListener(this));
        collapseAnimator.start();
    }

    @Override
    public void setIconRes(int resId) {
        resIconView.setImageResource(resId);
    }

    @Override
    public void setSteps(List<TutorialStage> tutorials) {
        this.tutorials = tutorials;
        // The dot count follows the stage count, and a null list throws here.
        dotsIndicator.setDotsCount(tutorials.size());
    }

    @Override
    public void showContent() {
        // A new animator runs from 0 to 1 over tutorialExpandDuration each time; ExpandEndListener
        // builds the stage list when it starts.
        expandAnimator = ValueAnimator.ofFloat(0, 1);
        expandAnimator.setDuration(DisplayConstants.tutorialExpandDuration).addUpdateListener(new ExpandUpdateListener(this));
        expandAnimator.addListener(new ExpandEndListener(this));
        expandAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.normalState:
                presenter.onItemClick();
                break;
            case R.id.tutorialAuthorBtn:
                presenter.onRelatedClick();
                break;
            case R.id.practiceBtn:
                presenter.onOpenClick();
                break;
        }
    }


    @Override
    public void setLinkVisible(boolean visible) {
        resIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoUrl(String url) {
        authorView.setText(url);
    }

    @Override
    public void setHintVisible(boolean visible) {
        descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCategory(int categoryColor) {
        descriptionView.setTextColor(categoryColor);
    }
}
