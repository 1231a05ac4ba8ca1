/*
 * Shows the save popup over the host container and sends every click through one onClick switch to
 * the presenter, with clicks that hit no popup button treated as outside clicks. The container is
 * made clickable while this view exists and is reset in onDestroyView. startAnimation loops the
 * status image downward from one image-height above its slot by editing its top margin.
 * stopAnimation ends that loop, which swaps in a tick image and calls animateCover. No state is
 * saved or restored.
 */
package com.norvero.shapicalx.ui.savePopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.views.CoveredImageView;
import com.norvero.shapicalx.utils.AlphaValues;

public class SavePopupFragment extends PanelFragment implements SavePopupView, View.OnClickListener {
    private View container;
    private View saveButton;
    private View shareButton;
    private ValueAnimator animator;
    private View startOverButton;
    private SavePopupPresenter presenter;
    private CoveredImageView statusImage;
    private FrameLayout.LayoutParams statusLayoutParams;

    public SavePopupFragment() {
        setPresenter(new SavePopupPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is the parent passed in by the host. It is kept so onDestroyView can undo
        // these settings, and its clicks reach the default branch of onClick.
        this.container = container;
        this.container.setClickable(true);
        this.container.setFocusable(true);
        this.container.setOnClickListener(this);
        View contentView = inflater.inflate(R.layout.save_popup_layout, container, false);
        statusImage = (CoveredImageView) contentView.findViewById(R.id.saveStatus);
        // The cast requires the status image to sit directly in a FrameLayout. The animator later
        // edits this same params object instead of setting new params.
        statusLayoutParams = (FrameLayout.LayoutParams) statusImage.getLayoutParams();
        saveButton = contentView.findViewById(R.id.saveBtn);
        shareButton = contentView.findViewById(R.id.shareBtn);
        startOverButton = contentView.findViewById(R.id.startOver);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        startOverButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host container outlives this view, so its listener and flags are cleared here;
        // without this, later taps would still call into this fragment.
        container.setOnClickListener(null);
        container.setClickable(false);
        container.setFocusable(false);
        presenter.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startOver:
                presenter.onStartOverClick();
                break;
            case R.id.saveBtn:
                presenter.onSaveClick();
                break;
            case R.id.shareBtn:
                presenter.onShareClick();
                break;
            default:
                // Click on the dimmed container outside the popup buttons
                presenter.onOutsideClick();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The button fields are assigned only in onCreateView, so calls made before any view
        // exists return without effect.
        if (getView() == null) {
            return;
        }
        saveButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        startOverButton.setEnabled(enabled);
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public SavePopupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void startAnimation() {
        // Example: a 48-pixel-tall image animates from -48 to 0, so it slides from fully above its
        // slot down into place, then restarts at -48. If the image is not laid out yet, its height
        // is 0 and it does not move.
        animator = ValueAnimator.ofInt(-statusImage.getHeight(), 0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(AlphaValues.DURATION);
        // With infinite repeats, onAnimationEnd runs only when the animator is stopped by end() or
        // cancel(), for example from stopAnimation.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                statusLayoutParams.topMargin = (int) animator.getAnimatedValue();
                // Changing the margin field alone does not move the view; requestLayout makes the
                // new margin take effect.
                statusImage.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                statusImage.setImageResource(R.drawable.ic_tick);
                statusImage.animateCover(AlphaValues.ALPHA);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                statusImage.setImageResource(R.drawable.ic_arrow_down);
            }
        });

        animator.start();
    }

    @Override
    public void stopAnimation() {
        // The animator is created only in startAnimation, so that method must run first. end()
        // jumps to the final value 0 and fires onAnimationEnd, which shows the tick.
        animator.end();
    }

    public void setPresenter(SavePopupPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
