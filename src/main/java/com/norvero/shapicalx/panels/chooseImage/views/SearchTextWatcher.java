package com.norvero.shapicalx.panels.chooseImage.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search field; typing alone starts no search, only Enter does (SearchKeyListener).
 */
class SearchTextWatcher implements TextWatcher {
    final UnsplashOptionsFragment fragment;

    SearchTextWatcher(UnsplashOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
