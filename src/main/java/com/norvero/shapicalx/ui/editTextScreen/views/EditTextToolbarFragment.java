/*
 * Toolbar for the text-editing screen: a title plus close, next and pro buttons whose clicks are
 * forwarded to a PageNavigationPresenter created in the constructor. The presenter drives the
 * toolbar back through the TitleView methods, which set the title text and show or hide buttons.
 * onActivityCreated starts the presenter and the fragment's onDestroy stops it. Saved state goes
 * through PresenterHelper snapshots.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editTextScreen.contracts.PageNavigationPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TitleView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.PageNavigationPresenterImpl;

public class EditTextToolbarFragment extends BaseAnimatedFragment implements
        TitleView, View.OnClickListener {

    private PageNavigationPresenter presenter;
    private AppCompatTextView titleText;
    private ImageButton closeButton;
    private ImageButton nextButton;
    private View proButton;

    /**
     * The presenter is attached before any view exists; setTitle, setProVisible and setNextVisible
     * assume onCreateView has already run, and only setEnabled checks getView() first.
     */
    public EditTextToolbarFragment() {
        setPresenter(new PageNavigationPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_text_tp_layout, null);
        titleText = (AppCompatTextView) content.findViewById(R.id.title);
        closeButton = (ImageButton) content.findViewById(R.id.closeBtn);
        nextButton = (ImageButton) content.findViewById(R.id.nextBtn);
        proButton = content.findViewById(R.id.proBtn);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        return content;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public PageNavigationPresenter getEditorView() {
        return getEditPresenter();
    }

    public PageNavigationPresenter getEditPresenter() {
        return presenter;
    }

    public void setPresenter(PageNavigationPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        // attachView runs right after the null check, so from then on the presenter can call back
        // into this fragment, even before its views exist.
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping is tied to the fragment's destruction rather than the view's, so the presenter
        // stays active across a destroyed and recreated view.
        presenter.onDestroy();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The buttons are skipped when getView() returns null. The pro button is never touched by
        // setEnabled.
        if (getView() != null) {
            closeButton.setEnabled(enabled);
            nextButton.setEnabled(enabled);
        }
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setTitle(int pageId) {
        // pageId is used as a string resource id. setText(int) loads that resource, so an id that
        // is not a string resource throws Resources.NotFoundException.
        titleText.setText(pageId);
    }

    @Override
    public void setTrialBannerVisible(boolean visible) {
        // GONE removes the pro button from the layout instead of leaving an empty gap.
        proButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProBadgeVisible(boolean visible) {
        // Shows or hides the next button, collapsing its space when hidden.
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: close goes to onBackClick, next to onProClick, and the pro button
        // to onProButtonClick. Any other id does nothing.
        switch (v.getId()) {
            case R.id.closeBtn:
                presenter.onBackClick();
                break;
            case R.id.nextBtn:
                presenter.onProClick();
                break;
            case R.id.proBtn:
                presenter.onProButtonClick();
                break;
        }
    }
}
