/*
 * Search panel with a text field and a random button that forwards user actions to a presenter and
 * lets that presenter drive the widgets. The constructor builds the default presenter and attaches
 * this view to it through setPresenter. a() inflates the layout and wires the listeners: Enter in
 * the field calls presenter.search and hides the keyboard, and the button calls onRandomClicked.
 * c() and u4() tell the presenter the view was created or destroyed. setEnabled, clearSearchFocus
 * and setSearchText change the widgets, so they need a() to have run first.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageOPUnsplashPresenter;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageOPUnsplashView;
import com.norvero.shapicalx.ui.ChooseImageMvp.Impl.ChooseImageOPUnsplashPresenterImpl;
import com.norvero.shapicalx.ui.PanelFragment;

public class ChooseImageOPUnsplash extends PanelFragment implements ChooseImageOPUnsplashView, View.OnClickListener {

    /**
     * Null until a() inflates the layout.
     */
    private EditText searchField;
    private ImageButton randomButton;
    private ChooseImageOPUnsplashPresenter presenter;

    public ChooseImageOPUnsplash() {
        super();
        // The presenter is set from construction onward, and setPresenter can swap it later.
        setPresenter(new ChooseImageOPUnsplashPresenterImpl());
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // If f4() returns null, the call changes nothing.
        if (f4() != null) {
            randomButton.setEnabled(isEnabled);
            searchField.setEnabled(isEnabled);
        }
    }

    @Override
    public void clearSearchFocus() {
        // There is no null guard here, so calling this before a() has run throws.
        searchField.clearFocus();
    }

    @Override
    public void setSearchText(String text) {
        searchField.setText(text);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the parent is null, layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.choose_image_bp_unsplash_layout, null);
        randomButton = (ImageButton) view.findViewById(R.id.randomBtn);
        randomButton.setOnClickListener(this);
        searchField = (EditText) view.findViewById(R.id.searchField);
        searchField.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, so the field never handles it
                // itself. The search runs only on ACTION_DOWN, so one press gives exactly one
                // search.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        String query = searchField.getText().toString();
                        presenter.search(query);
                        hideKeyboard();
                    }
                    return true;
                }
                // Other keys go on to the EditText's normal handling.
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                int i;
                // Walks the inserted characters up to the first one that is not a letter, digit or space
                for (i = 0; i < count; ++i) {
                    if (!"abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".contains(Character.toString(content.charAt(start + i)))) {
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the random button is handled; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.randomBtn:
                presenter.onRandomClicked();
                break;
        }
    }

    private void hideKeyboard() {
        // Uses the inherited context field and the search field's window token. If the service is
        // unavailable, the keyboard stays as it is.
        InputMethodManager inputMethodManager =
                (InputMethodManager)  context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    @Override
    public void restoreSnapshot(Bundle bundle) {

    }

    @Override
    public void u4() {
        super.u4();
        presenter.onViewDestroyed();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public ChooseImageOPUnsplashPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ChooseImageOPUnsplashPresenter presenter) {
        // A null presenter throws NullPointerException, so the presenter field is never null.
        // attachView hands the presenter this view so it can call back into it.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
