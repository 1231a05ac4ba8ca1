/*
 * Shows a thank-you panel whose text comes from an HTML string resource with clickable links, and
 * passes taps on its continue button to a presenter. The constructor creates and attaches the
 * presenter, so it is ready when the fragment's onCreate and onShow hooks pass through to its
 * onCreate and onResume. Enabling and snapshot calls do nothing, and getSnapshot returns null.
 */
package com.norvero.shapicalx.ui.thankYouBanner;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class ThankYouBanner extends PanelFragment implements ThankYouView
{
    private ThankYouPresenter presenter;

    public ThankYouBanner()
    {
        setPresenter(new ThankYouPresenterImpl());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.thank_you, null);

        AppCompatTextView text = view.findViewById(R.id.text);
        text.setText(Html.fromHtml(this.R0(R.string.thankYouBannerText)));
        // Without LinkMovementMethod, the links parsed from the HTML would render but would not
        // respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.continueBtn).setOnClickListener(btn -> this.presenter.onContinueClick());

        return view;
    }

    @Override
    public ThankYouPresenter getPresenter()
    {
        return this.presenter;
    }

    /**
     * Rejects null before storing, then calls attachView so the presenter holds this view from the
     * constructor onward.
     */
    public void setPresenter(ThankYouPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.presenter.onCreate();
    }

    @Override
    public void onShow()
    {
        super.onShow();
        this.presenter.onResume();
    }

    @Override
    public void setEnabled(boolean enabled) { }

    @Override
    public void setSnapshot(Bundle state) { }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }
}
