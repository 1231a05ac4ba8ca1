/*
 * Top panel of the choose-image screen with only a back button, forwarding its lifecycle and taps
 * to an AlbumLoaderPresenter. The constructor creates and attaches a SourcePanelPresenter, so
 * restoreState, getSnapshot and getEditorView work before a view exists. presenter.onCreate runs
 * after onActivityCreated and onDestroy after onDestroyView, and a tap on back calls
 * showLoaderProgress. The saved state goes through PresenterHelper.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.presenter.SourcePanelPresenter;
import com.norvero.shapicalx.imagepicker.presenter.AlbumLoaderView;
import com.norvero.shapicalx.imagepicker.presenter.AlbumLoaderPresenter;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class ChooseImageBackOnlyTopPanelFragment extends BaseAnimatedFragment implements AlbumLoaderView, View.OnClickListener {
    private AlbumLoaderPresenter presenter;

    public ChooseImageBackOnlyTopPanelFragment() {
        setPresenter(new SourcePanelPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, matching onCreate running after super.onActivityCreated.
        this.presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout attributes on the layout's root element are not applied against
        // the container.
        View view = inflater.inflate(R.layout.choose_image_tp_back_only_layout, null);
        // Only the back button has this listener, so onClick does not check which view was tapped.
        view.findViewById(R.id.backBtn).setOnClickListener(this);
        return view;
    }

    public AlbumLoaderPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public AlbumLoaderPresenter getEditorView() {
        return getPresenter();
    }

    public void restoreState(Bundle restorePreviewState) {
        PresenterHelper.restoreSnapshot(this, restorePreviewState);
    }

    public void setPresenter(AlbumLoaderPresenter presenterView) {
        // A null presenter fails here with NullPointerException before any field changes.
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

    public void onClick(View view) {
        this.presenter.showLoaderProgress();
    }

    /**
     * No-op: the panel ignores enable requests.
     */
    public void setEnabled(boolean enabled) {
    }
}
