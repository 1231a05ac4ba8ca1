/*
 * Shows the thank-you screen: it inflates the layout, renders an HTML string resource with
 * tappable links, and routes the continue button to its presenter. The constructor creates and
 * attaches the presenter, so it already exists when onCreate and onDestroy forward to it. Each
 * continue tap reaches presenter.onContinue through ThankYouClickListener. Saving and restoring
 * state go through PresenterHelper.
 */
package com.norvero.shapicalx.features.thankyou;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class ThankYouFragment extends BaseAnimatedFragment implements ThankYouView {

    private ThankYouPresenter presenter;

    public ThankYouFragment() {
        setPresenter(new ThankYouPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container as parent, so the root view gets no layout params from
        // the container.
        View v = inflater.inflate(R.layout.thank_you, null);

        final AppCompatTextView text = v.findViewById(R.id.text);
        text.setText(
                Html.fromHtml(getString(R.string.thankYouBannerText)));
        // Without LinkMovementMethod the links in the HTML text would show but not respond to
        // taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        v.findViewById(R.id.continueBtn)
                .setOnClickListener(new ThankYouClickListener(this));
        return v;
    }

    @Override
    public ThankYouPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    /**
     * Rejects null, then attaches this fragment as the presenter's view, so the fragment and the
     * presenter each hold a reference to the other.
     */
    public void setPresenter(ThankYouPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void onContinueClick(View view) {
        presenter.onContinue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
