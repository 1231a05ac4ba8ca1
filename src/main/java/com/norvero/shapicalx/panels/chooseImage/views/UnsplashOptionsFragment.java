/*
 * Search panel in which a search field and a random button drive an ImageGridPresenter. Pressing
 * Enter in the field is handled by SearchKeyListener, which reads presenter and searchField and
 * calls hideKeyboard, so those members stay package-private. The random button triggers
 * showGridLoading, showGridError writes its message into the field, and hideGrid only clears the
 * field's focus. The presenter is attached in the constructor, gets onCreate after the activity is
 * created, and gets onDestroy after the view is destroyed.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.presenter.SearchPanelPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImageGridView;
import com.norvero.shapicalx.imagepicker.presenter.ImageGridPresenter;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class UnsplashOptionsFragment extends BaseAnimatedFragment implements ImageGridView, View.OnClickListener {
    ImageGridPresenter presenter;
    EditText searchField;
    private ImageButton randomButton;

    public UnsplashOptionsFragment() {
        setPresenter(new SearchPanelPresenter());
    }

    final void hideKeyboard() {
        // Uses the inherited context, and if no input method service is returned, nothing happens.
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the window that holds the search field, with no flags.
            imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        }
    }

    public void hideGrid() {
        this.searchField.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_image_bp_unsplash_layout, null);
        this.randomButton = (ImageButton) view.findViewById(R.id.randomBtn);
        this.randomButton.setOnClickListener(this);
        // The key listener gets this fragment so it can reach the presenter and the field.
        this.searchField = (EditText) view.findViewById(R.id.searchField);
        this.searchField.setOnKeyListener(new SearchKeyListener(this));
        this.searchField.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }

    public ImageGridPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public ImageGridPresenter getEditorView() {
        return getPresenter();
    }

    public void restoreState(Bundle restorePreviewState) {
        PresenterHelper.restoreSnapshot(this, restorePreviewState);
    }

    public void setPresenter(ImageGridPresenter presenterView) {
        Preconditions.checkNotNull(presenterView);
        this.presenter = presenterView;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.presenter.onCreate();
    }

    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    public void showGridError(String message) {
        // Replaces the field's whole text with the message.
        this.searchField.setText(message);
    }

    public void onClick(View view) {
        // Only the random button is listened to here, and any other id is ignored.
        if (view.getId() == R.id.randomBtn) {
            this.presenter.showGridLoading();
        }
    }

    public void setEnabled(boolean enabled) {
        // This is skipped while getView() is null, since both fields are set only in onCreateView.
        if (getView() != null) {
            this.randomButton.setEnabled(enabled);
            this.searchField.setEnabled(enabled);
        }
    }
}
