/*
 * Forwards every click to the release notes fragment's onGotItClicked, passing along the clicked
 * view.
 */
package com.norvero.shapicalx.releasenotes;

import android.view.View;

public final class ReleaseNotesClickListener implements View.OnClickListener {
    private final ReleaseNotesFragment fragment;

    public ReleaseNotesClickListener(final ReleaseNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.onGotItClicked(view);
    }
}
