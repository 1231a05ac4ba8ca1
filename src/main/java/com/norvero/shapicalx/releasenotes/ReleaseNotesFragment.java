/*
 * Shows the release notes panel with a version line and a got-it button. The constructor attaches
 * a ReleaseNotesPresenterImpl. Pressing the button goes through ReleaseNotesClickListener to
 * onGotItClicked, which asks the presenter to handle it as a back press. Snapshots and the enabled
 * state are delegated to PresenterHelper.
 */
package com.norvero.shapicalx.releasenotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class ReleaseNotesFragment extends BaseAnimatedFragment implements ReleaseNotesView {
    private ReleaseNotesPresenter presenter;

    public ReleaseNotesFragment() {
        super();
        setPresenter(new ReleaseNotesPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, so the root keeps its XML layout
        // parameters.
        View v = inflater.inflate(R.layout.release_notes, container, false);
        v.findViewById(R.id.gotItBtn).setOnClickListener(new ReleaseNotesClickListener(this));
        // The string resource carries a #version placeholder, which is replaced with a fixed
        // literal before display.
        final String releaseNotesVersionText =
                getString(R.string.releaseNotesVersion).replace("#version", "1.412");
        ((AppCompatTextView) v.findViewById(R.id.versionText)).setText(releaseNotesVersionText);
        return v;
    }

    /**
     * @return The {@link ReleaseNotesPresenter} associated with this view.
     */
    @Override
    public ReleaseNotesPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    /**
     * Sets the {@link ReleaseNotesPresenter} associated with this view.
     */
    public void setPresenter(ReleaseNotesPresenter p) {
        Preconditions.checkNotNull(p);
        presenter = p;
        presenter.attachView(this);
    }

    public void onGotItClicked(View view) {
        // The button does not close the fragment itself; closing is left to the presenter's back
        // handling.
        presenter.onBackPressed();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike the projects fragments, the enabled flag is not ignored here but passed to
        // PresenterHelper.
        PresenterHelper.setActive(this, enabled);
    }
}
