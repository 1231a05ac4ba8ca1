/*
 * Starts a search with the fragment's search field text when Enter is pressed, then hides the
 * keyboard.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final UnsplashOptionsFragment fragment;

    SearchKeyListener(UnsplashOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.presenter.showGridTitle(fragment.searchField.getText().toString());
                fragment.hideKeyboard();
            }
            // Enter is consumed on both key down and key up, so only the down event searches and
            // the view's default Enter handling does not run.
            return true;
        }
        return false;
    }
}
