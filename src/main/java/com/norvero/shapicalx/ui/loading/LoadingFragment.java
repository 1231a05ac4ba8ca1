/*
 * Shows a loading layout with an indeterminate progress bar and holds a LoadingPresenter. The
 * presenter is attached in the constructor, started in c and detached in u4, which gives it a
 * clear window for calling back into this view. getSnapshot, restoreSnapshot and setEnabled do
 * nothing.
 */
package com.norvero.shapicalx.ui.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class LoadingFragment extends PanelFragment implements LoadingView {

    private LoadingPresenter presenter;

    public LoadingFragment() {
        setPresenter(new LoadingPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View holder = layoutInflater.inflate(R.layout.loading_layout, null);
        ProgressBar progressBar = holder.findViewById(R.id.loadingBar);
        // Only the indeterminate drawable gets the white MULTIPLY filter, so only the bar's
        // indeterminate animation is affected.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

        return  holder;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.start();
    }

    @Override
    public void u4() {
        super.u4();
        presenter.detachView();
    }

    public void setPresenter(LoadingPresenter presenter) {
        // A null presenter throws NullPointerException before the field is set.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public LoadingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean b) {

    }

    @Override
    public void restoreSnapshot(Bundle state) {

    }
}
