/*
 * Shows the release notes panel: the constructor creates a presenter and attaches this view to it,
 * and the inflated layout sends the got-it button's clicks to that presenter. Saving, restoring
 * and enabling are all handed to FragmentStateHelper, with this fragment as the argument.
 */
package com.norvero.shapicalx.ui.releaseNotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.panel.state.FragmentStateHelper;

public class ReleaseNotesFragment extends PanelFragment implements ReleaseNotesView {
    private ReleaseNotesPresenter presenter;

    public ReleaseNotesFragment() {
        setPresenter(new ReleaseNotesPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.release_notes, container, false);
        // The version label comes from a string resource whose "#version" token is replaced with a
        // fixed version string.
        view.findViewById(R.id.gotItBtn).setOnClickListener(v -> presenter.onGotItClick());
        ((AppCompatTextView) view.findViewById(R.id.versionText)).setText(
                getString(R.string.releaseNotesVersion).replace("#version", "1.5.3"));
        return view;
    }

    @Override
    public void restoreState(Bundle state) {
        FragmentStateHelper.restoreState(this, state);
    }

    @Override
    public Bundle getSnapshot() {
        return FragmentStateHelper.getSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        FragmentStateHelper.setEnabled(this, enabled);
    }

    @Override
    public ReleaseNotesPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ReleaseNotesPresenter presenter) {
        // A null presenter throws before the field is touched, so the old presenter stays in
        // place.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
