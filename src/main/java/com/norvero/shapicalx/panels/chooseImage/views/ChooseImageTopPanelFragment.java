/*
 * Top bar of the image chooser: the back, tips, upgrade and extra buttons forward their clicks to
 * an ImagePreviewPresenter, and a click on the bar itself reaches the presenter's showPreview.
 * loadPreview and releasePreview swap which of back and tips is visible, and setPreviewEnabled
 * shows or hides the upgrade button. The presenter is attached in the constructor, gets onCreate
 * after the activity is created, and gets onDestroy after the view is destroyed. Snapshots go
 * through PresenterHelper, and the base class's animation hooks disable the bar during an
 * animation and enable it afterwards.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.presenter.GalleryPresenter2;
import com.norvero.shapicalx.imagepicker.presenter.ImagePreviewView;
import com.norvero.shapicalx.imagepicker.presenter.ImagePreviewPresenter;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.utils.Utils;

public class ChooseImageTopPanelFragment extends BaseAnimatedFragment implements ImagePreviewView, View.OnClickListener {
    private ImagePreviewPresenter presenter;
    private ImageButton backButton;
    private ImageButton tipsButton;
    private View upgradeButton;

    /**
     * This runs before any view exists, so the presenter must not touch views until onCreateView
     * has run.
     */
    public ChooseImageTopPanelFragment() {
        setPresenter(new GalleryPresenter2());
    }

    public void loadPreview() {
        this.backButton.setVisibility(View.VISIBLE);
        this.tipsButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_image_tp_layout, null);
        // The root listens too, so a click that no child takes falls to the default case in
        // onClick.
        view.setOnClickListener(this);
        this.backButton = (ImageButton) view.findViewById(R.id.backBtn);
        this.tipsButton = (ImageButton) view.findViewById(R.id.tipsBtn);
        this.upgradeButton = view.findViewById(R.id.upgradeBtn);
        this.backButton.setOnClickListener(this);
        this.tipsButton.setOnClickListener(this);
        view.findViewById(R.id.extraBtn).setOnClickListener(this);
        // View.findViewById checks the view itself first, so this registers the listener on
        // upgradeButton itself.
        this.upgradeButton.findViewById(R.id.upgradeBtn).setOnClickListener(this);
        return view;
    }

    public ImagePreviewPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public ImagePreviewPresenter getEditorView() {
        return getPresenter();
    }

    public void restoreState(Bundle restorePreviewState) {
        PresenterHelper.restoreSnapshot(this, restorePreviewState);
    }

    public void setPresenter(ImagePreviewPresenter presenterView) {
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

    public void setPreviewEnabled(boolean enabled) {
        this.upgradeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        // Tips, upgrade and extra hide the keyboard before notifying the presenter, but back does
        // not.
        switch (view.getId()) {
            case R.id.backBtn:
                this.presenter.hidePreview();
                return;
            case R.id.tipsBtn:
                Utils.hideKeyboard(getActivity());
                this.presenter.hidePreviewLoading();
                return;
            case R.id.upgradeBtn:
                Utils.hideKeyboard(getActivity());
                this.presenter.showPreviewLoading();
                return;
            case R.id.extraBtn:
                Utils.hideKeyboard(getActivity());
                this.presenter.showPreviewError();
                return;
            // Any other id, such as the root view's, ends in showPreview.
            default:
                this.presenter.showPreview();
        }
    }

    @Override
    protected void enableAfterAnimation() {
        setEnabled(true);
    }

    @Override
    protected void disableForAnimation() {
        setEnabled(false);
    }

    public void setEnabled(boolean enabled) {
        // This is skipped while getView() is null, because the button fields are unset before
        // onCreateView.
        if (getView() != null) {
            this.backButton.setEnabled(enabled);
            this.tipsButton.setEnabled(enabled);
            // Only back, tips and the root change state. A disabled root stops the bar's own
            // clicks from reaching showPreview.
            this.getView().setEnabled(enabled);
        }
    }

    public void releasePreview() {
        this.backButton.setVisibility(View.GONE);
        this.tipsButton.setVisibility(View.VISIBLE);
    }
}
