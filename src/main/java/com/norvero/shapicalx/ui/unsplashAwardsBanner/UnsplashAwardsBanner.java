/*
 * Shows a banner with a heading, four text blocks, a submit-photo button and a close button, and
 * passes taps on the two buttons and the third text to the presenter. After each layout it evens
 * out text sizes. The three body texts take the smallest of their current sizes, and the button,
 * fourth text and heading are scaled from that size. The presenter is attached in the constructor,
 * enabling affects only the two buttons, and snapshots are empty.
 */
package com.norvero.shapicalx.ui.unsplashAwardsBanner;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class UnsplashAwardsBanner extends PanelFragment implements UnsplashAwardsView, View.OnLayoutChangeListener,
        View.OnClickListener
{
    private UnsplashAwardsPresenter presenter;
    private AppCompatTextView text1;
    private AppCompatTextView text2;
    private AppCompatTextView text3;
    private AppCompatTextView text4;
    private AppCompatTextView headText;
    private AppCompatButton submitPhotoBtn;
    private View closeBtn;

    public UnsplashAwardsBanner()
    {
        this.setPresenter(new UnsplashAwardsPresenterImpl());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.unsplash_awards_banner, null);

        this.text1 = view.findViewById(R.id.text1);
        this.text2 = view.findViewById(R.id.text2);
        this.text3 = view.findViewById(R.id.text3);
        this.text4 = view.findViewById(R.id.text4);
        this.headText = view.findViewById(R.id.headText);
        this.submitPhotoBtn = view.findViewById(R.id.submitPhotoBtn);
        this.closeBtn = view.findViewById(R.id.closeBtn);

        this.submitPhotoBtn.setOnClickListener(this);
        this.closeBtn.setOnClickListener(this);
        // text3 is clickable as a whole; its HTML is only styled because no movement method is
        // set, so taps go to the presenter instead.
        this.text3.setOnClickListener(this);

        String link = this.context.getString(R.string.text3);
        // Html.fromHtml with a mode flag needs API level N or later, so older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            this.text3.setText(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            this.text3.setText(Html.fromHtml(link));
        }

        view.addOnLayoutChangeListener(this);

        return view;
    }

    @Override
    public UnsplashAwardsPresenter getPresenter()
    {
        return this.presenter;
    }

    public void setPresenter(UnsplashAwardsPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.closeBtn:
                this.presenter.onCloseClick();
                break;
            case R.id.submitPhotoBtn:
                this.presenter.onSubmitPhotoClick();
                break;
            case R.id.text3:
                this.presenter.onText3Click();
                break;
        }
    }

    /**
     * Runs on each layout of the root view, where it was registered in createView, so the sizing
     * below repeats whenever the banner is laid out.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Body texts share the smallest size; the button and headings are 1.25 times larger.
        float minTextSize = Math.min(this.text1.getTextSize(), Math.min(text2.getTextSize(), text3.getTextSize()));
        // Auto-sizing is capped at the shared minimum with a step of 1, so none of the three texts
        // can grow past it.
        this.text1.setAutoSizeTextTypeUniformWithConfiguration(1, (int)minTextSize, 1, 0);
        this.text2.setAutoSizeTextTypeUniformWithConfiguration(1, (int)minTextSize, 1, 0);
        this.text3.setAutoSizeTextTypeUniformWithConfiguration(1, (int)minTextSize, 1, 0);
        this.text1.setTextSize(minTextSize);
        this.text2.setTextSize(minTextSize);
        this.text3.setTextSize(minTextSize);
        // Sizes are given in pixels to match getTextSize, so a minimum of 40 px gives 50 px for
        // the button, text4 and heading.
        this.submitPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize * 1.25f);
        this.text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize * 1.25f);
        this.headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize * 1.25f);

        // requestLayout makes the new sizes take effect in the next layout pass.
        this.submitPhotoBtn.requestLayout();
        this.text4.requestLayout();
        this.headText.requestLayout();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if(this.f4() == null)
        {
            return;
        }

        this.closeBtn.setEnabled(enabled);
        this.submitPhotoBtn.setEnabled(enabled);
    }
    @Override
    public void setSnapshot(Bundle state) { }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }
}
