/*
 * Shows an ad screen with six looping video clips and three buttons: get it, don't show again, and
 * close. Each button click goes through a small listener class to a fragment method, and from
 * there to the MoveeAdPresenter. The close button starts hidden; ShowAdRunnable reveals it three
 * seconds after the view is built, and onDestroyView cancels that callback. The presenter is
 * created and attached in the constructor, and snapshots go through PresenterHelper.
 */
package com.norvero.shapicalx.f.movee;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class MoveeAdFragment extends BaseAnimatedFragment implements MoveeAdView {

    private MoveeAdPresenter presenter;
    private View closeButton;
    private Runnable showAdRunnable;

    /**
     * Parallel to videoRawIds: the view at index i plays the raw clip at the same index, so both
     * arrays must keep the same length and order.
     */
    private static final int[] videoViewIds = {
            R.id.video0, R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5,
    };

    private static final int[] videoRawIds = {
            R.raw.video0, R.raw.video1, R.raw.video2, R.raw.video3, R.raw.video4, R.raw.video5,
    };

    /**
     * Reads a string resource and parses it as HTML, using the flags overload on API 24 and later,
     * where it exists, and the one-argument form on earlier versions.
     */
    private Spanned getHtmlText(int id) {
        String text = requireContext().getString(id);
        if (Build.VERSION.SDK_INT >= 24)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(text);
    }

    public MoveeAdFragment(){
        setPresenter(new MoveeAdPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending close-button reveal so it cannot run for a view that is gone; the null
        // check covers the case where no view is present.
        if (getView() != null) getView().removeCallbacks(showAdRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.movee_ad, null);
        ((AppCompatButton)v.findViewById(R.id.getItBtn)).setText(getHtmlText(R.string.getItForFree));

        closeButton = v.findViewById(R.id.closeAdBtn);
        // Stays hidden until ShowAdRunnable calls showCloseButton.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseAdClickListener(this));

        showAdRunnable = new ShowAdRunnable(this);
        // The delay is 3000 ms. The runnable is kept in a field so onDestroyView can remove this
        // exact instance.
        v.postDelayed(showAdRunnable, 3000L);

        v.findViewById(R.id.dontShowMeAgainBtn).setOnClickListener(new DontShowAgainClickListener(this));
        v.findViewById(R.id.getItBtn).setOnClickListener(new GetItClickListener(this));

        // Each clip is two thirds of the screen width, with height equal to width divided by 0.75,
        // and both casts truncate; for example, screenWidth 1080 gives a width of 720 and a height
        // of 960.
        int videoWidth = (int)(DisplayConstants.screenWidth * 0.66666666666f);
        int videoHeight = (int)(videoWidth / 0.75f);
        for(int i = 0; i < videoViewIds.length; i++) {
            ScalableVideoView videoView = (ScalableVideoView) v.findViewById(videoViewIds[i]);
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            try {
                // setRawData can throw IOException; a failing clip is printed and skipped, leaving
                // its view sized but never prepared or started, while the remaining clips still
                // load.
                videoView.setRawData(videoRawIds[i]);
                videoView.setScalableType(ScalableType.FIT_XY);
                videoView.setLooping(true);
                // Registers the listener that calls start() once this clip is prepared.
                videoView.prepare(new VideoPreparedListener(videoView));
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return v;
    }

    /**
     * Left empty; enabling or disabling has no effect on this screen.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public MoveeAdPresenter getEditorView() {
        return getMoveePresenter();
    }

    public MoveeAdPresenter getMoveePresenter(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    /**
     * Rejects null, then hands this fragment to the presenter; MoveeAdPresenterImpl.attachView
     * ignores it.
     */
    public void setPresenter(MoveeAdPresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }



    /**
     * Entry points for the three listener classes; the clicked view is not used.
     */
    public void onCloseClick(View view){
        presenter.onCloseClicked();
    }

    public void onDontShowClick(View view){
        presenter.onDontShowAgainClicked();
    }

    public void onGetItClick(View view){
        presenter.onGetItClicked();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    /**
     * Runs from the delayed ShowAdRunnable on the UI thread; it relies on closeButton having been
     * set in onCreateView.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }
}
