/*
 * Shows an ad panel with six looping videos and three buttons: get it, don't show again, and
 * close. Each button's click goes to a MoveeAdPresenter attached in the constructor. The close
 * button starts hidden and a delayed runnable reveals it; u4 cancels that runnable so it cannot
 * run after the panel goes away. Each video view is sized from the screen width before its raw
 * resource is loaded.
 */
package com.norvero.shapicalx.ui.moveAd;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.utils.AlphaValues;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class MoveeAdFragment extends PanelFragment implements MoveeAdView {

    /**
     * Parallel arrays: index i pairs a video view ID with the raw resource played in it, so both
     * need the same length and order.
     */
    private static final int[] videoIds, videoRawIds;
    static {
        videoIds = new int[]{R.id.video0, R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5};
        videoRawIds = new int[]{R.raw.video0, R.raw.video1, R.raw.video2, R.raw.video3, R.raw.video4, R.raw.video5};
    }

    private View closeAdButton;

    private MoveeAdPresenter presenter;

    private Runnable showCloseButtonRunnable;

    public MoveeAdFragment() {
        setPresenter(new MoveeAdPresenterImpl());
    }

    /**
     * Reads resId through L3().getString; API 24 and above use the flag overload in legacy mode,
     * older versions the single-argument form.
     */
    private Spanned getHtmlText(int resId) {
        String text = L3().getString(resId);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            return Html.fromHtml(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View layout = layoutInflater.inflate(R.layout.movee_ad, null);

        ((AppCompatButton)(layout.findViewById(R.id.getItBtn))).setText(getHtmlText(R.string.getItForFree));

        closeAdButton = layout.findViewById(R.id.closeAdBtn);
        // Hidden until the delayed runnable below shows it.
        closeAdButton.setVisibility(View.GONE);
        closeAdButton.setOnClickListener((v) -> {
            presenter.onCloseClick();
        });

        // The runnable is kept in a field so u4 can remove the same instance; the delay is 3000
        // ms, as postDelayed takes milliseconds.
        layout.postDelayed(showCloseButtonRunnable = () -> {
            closeAdButton.setVisibility(View.VISIBLE);
        }, 3000);

        layout.findViewById(R.id.dontShowMeAgainBtn).setOnClickListener(v -> {
            presenter.onDontShowAgainClick();
        });

        layout.findViewById(R.id.getItBtn).setOnClickListener(v -> {
            presenter.onGetItClick();
        });

        // With screenWidth 1080, w = 720 and h = 720 / 0.75 = 960, giving each video a 3:4
        // width-to-height box.
        int w =  (int) (AlphaValues.screenWidth * 0.6666667f);
        int h = (int) (w / 0.75f);
        for(int i = 0; i < videoIds.length; i++) {
            final ScalableVideoView sView = layout.findViewById(videoIds[i]);
            // The params object is changed in place; no setLayoutParams call follows.
            ViewGroup.LayoutParams params = sView.getLayoutParams();
            params.width = w;
            params.height = h;
            // An IOException from setRawData prints its trace, and the loop moves on to the next
            // video, leaving this one without data.
            try {
                sView.setRawData(videoRawIds[i]);
                sView.setScalableType(ScalableType.FIT_XY);
                sView.setLooping(true);
                // sView is final so this listener can capture it and call d on the same view.
                sView.a(mp -> {
                    sView.d();
                });
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return layout;
    }

    @Override
    public void u4() {
        super.u4();

        // removeCallbacks is called only when f4() returns non-null.
        if(f4() != null) {
            f4().removeCallbacks(showCloseButtonRunnable);
        }
    }

    public void setPresenter(MoveeAdPresenter presenter) {
        // A null presenter throws from Guava's checkNotNull before the field changes.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public MoveeAdPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void restoreSnapshot(Bundle state) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enable) {

    }
}
