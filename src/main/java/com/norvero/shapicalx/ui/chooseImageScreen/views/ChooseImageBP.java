package com.norvero.shapicalx.ui.chooseImageScreen.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageBPPresenter;
import com.norvero.shapicalx.ui.ChooseImageMvp.Contracts.ChooseImageBPView;
import com.norvero.shapicalx.ui.ChooseImageMvp.Impl.ChooseImageBPPresenterImpl;
import com.norvero.shapicalx.ui.PanelFragment;

/**
 * Panel with two source buttons, gallery and Unsplash. It keeps no snapshot state and ignores
 * enable changes.
 */
public class ChooseImageBP extends PanelFragment implements ChooseImageBPView, View.OnClickListener {

    private ChooseImageBPPresenter presenter;
    private ImageView galleryIcon;
    private ImageView unsplashIcon;
    private View galleryButton;
    private View unsplashButton;
    private AppCompatTextView galleryLabel;
    private AppCompatTextView unsplashLabel;

    /**
     * The presenter is attached here, before any view exists, so its callbacks must not touch
     * views until a() has run.
     */
    public ChooseImageBP() {
        super();
        setPresenter(new ChooseImageBPPresenterImpl());
    }

    @Override
    public void setGallerySelected(boolean isSelected) {
        galleryButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        galleryIcon.setImageResource(isSelected ? R.drawable.ic_gallery_black : R.drawable.ic_gallery_white);
        galleryLabel.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_image_op_layout, null);
        galleryButton = view.findViewById(R.id.galleryBtn);
        unsplashButton = view.findViewById(R.id.unsplashBtn);
        galleryButton.setOnClickListener(this);
        unsplashButton.setOnClickListener(this);
        galleryIcon = (ImageView) view.findViewById(R.id.galleryBtnIcon);
        unsplashIcon = (ImageView) view.findViewById(R.id.unsplashBtnIcon);
        galleryLabel = (AppCompatTextView) view.findViewById(R.id.galleryBtnText);
        unsplashLabel = (AppCompatTextView) view.findViewById(R.id.unsplashBtnText);
        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        // Superclass handling runs first, then the presenter is told the view is ready.
        super.c(savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryBtn:
                presenter.onGalleryClicked();
                break;
            case R.id.unsplashBtn:
                presenter.onUnsplashClicked();
                break;
        }
    }

    @Override
    public void restoreSnapshot(Bundle bundle) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {}

    @Override
    public void setUnsplashSelected(boolean isSelected) {
        unsplashButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        unsplashIcon.setImageResource(isSelected ? R.drawable.ic_unsplash_black : R.drawable.ic_unsplash_white);
        unsplashLabel.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void u4() {
        // Superclass teardown runs before the presenter is notified.
        super.u4();
        presenter.onViewDestroyed();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public ChooseImageBPPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ChooseImageBPPresenter presenter) {
        // A null presenter throws. The new presenter gets this view attached, replacing the
        // constructor's default.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
