/*
 * Shows the popup with save, share and start-over buttons and forwards every tap to its presenter,
 * which the constructor creates and attaches. The container it is inflated into becomes a
 * clickable backdrop; taps on it fall to onClick's default branch and close the popup. The
 * presenter drives the status icon through startAnimation and stopAnimation. These run a repeating
 * ValueAnimator whose listeners move the icon by its top margin and swap its image at start and
 * end. onDestroyView undoes the backdrop setup and notifies the presenter.
 */
package com.norvero.shapicalx.savepopup;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.CoveredImageView;
import com.norvero.shapicalx.utils.DisplayConstants;

public class SavePopupFragment extends BaseAnimatedFragment implements SavePopupView, View.OnClickListener {
    private SavePopupPresenter presenter;

    private ValueAnimator animator;

    /**
     * Read by MarginUpdateListener and StatusAnimatorListener. It is set in onCreateView, so the
     * animation cannot start before the view exists.
     */
    CoveredImageView statusView;
    /**
     * Kept so each animation frame edits the same margin object. The cast requires the status
     * view's parent to give it FrameLayout params.
     */
    FrameLayout.LayoutParams statusLayoutParams;

    private View overlay;

    private View saveButton;
    private View shareButton;
    private View startOverButton;

    /**
     * Creating the presenter here ensures one is attached before onCreate calls its onCreate.
     */
    public SavePopupFragment() {
        setPresenter(new SavePopupPresenterImpl());
    }

    @Override
    public void stopAnimation() {
        // end() jumps the margin to its final value of 0 and fires onAnimationEnd, even though the
        // animator repeats without limit. That callback switches the icon to the tick.
        animator.end();
    }

    @Override
    public void startAnimation() {
        // The margin runs from minus the icon's height up to 0, sliding it in from above. If the
        // view has not been laid out, its height is 0 and the range is 0 to 0.
        animator = ValueAnimator.ofInt(-statusView.getHeight(), 0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(DisplayConstants.savingAnimDuration);
        // Repeats until stopAnimation is called. RESTART jumps back to the top each cycle instead
        // of reversing.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new MarginUpdateListener(this));
        animator.addListener(new StatusAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container is not part of the inflated view, so the click, clickable and focusable
        // settings made in onCreateView are undone here.
        overlay.setOnClickListener(null);
        overlay.setClickable(false);
        overlay.setFocusable(false);
        this.presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // container must be non-null here. It becomes the backdrop whose clicks onClick handles.
        overlay = container;
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setOnClickListener(this);

        // attachToRoot is false, so the fragment machinery adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.save_popup_layout, container, false);

        statusView = (CoveredImageView) root.findViewById(R.id.saveStatus);
        statusLayoutParams = (FrameLayout.LayoutParams) statusView.getLayoutParams();

        saveButton = root.findViewById(R.id.saveBtn);
        shareButton = root.findViewById(R.id.shareBtn);
        startOverButton = root.findViewById(R.id.startOver);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        startOverButton.setOnClickListener(this);

        return root;
    }

    public SavePopupPresenter getSavePopupPresenter() {
        return presenter;
    }

    @Override
    public SavePopupPresenter getEditorView() {
        return getSavePopupPresenter();
    }

    @Override
    public void restoreState(Bundle savedState) {
        PresenterHelper.restoreSnapshot(this, savedState);
    }

    /**
     * A null presenter throws NullPointerException before any field changes. Otherwise the new
     * presenter is stored and this fragment is attached as its view.
     */
    public void setPresenter(SavePopupPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        // Backdrop taps carry the container's id, which matches no button case, so they close the
        // popup.
        switch (view.getId()) {
            case R.id.saveBtn:
                presenter.onSaveClicked();
                break;
            case R.id.shareBtn:
                presenter.onShareClicked();
                break;
            case R.id.startOver:
                presenter.onStartOverClicked();
                break;
            default:
                presenter.onCloseClicked();
                break;
        }
    }

    @Override
    public void setEnabled(boolean visible) {
        // The buttons are assigned only in onCreateView, and getView() is null before it and after
        // onDestroyView. Calls outside that window change nothing.
        if (getView() != null) {
            saveButton.setEnabled(visible);
            shareButton.setEnabled(visible);
            startOverButton.setEnabled(visible);
        }
    }
}
