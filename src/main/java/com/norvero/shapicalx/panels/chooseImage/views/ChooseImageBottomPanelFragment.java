/*
 * Lets the user pick an image source from two buttons, gallery and Unsplash, and relays each click
 * to an ImagesPresenter. The presenter is attached in the constructor, gets onCreate once the
 * activity exists, and gets onDestroy after the view is torn down. setEmptyVisible and
 * setSelectionMode restyle the gallery and Unsplash buttons, respectively, as selected or
 * unselected. The view fields are set only in onCreateView, so those two callbacks throw
 * NullPointerException if called before it.
 */
package com.norvero.shapicalx.panels.chooseImage.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.presenter.ImageSourcePresenter;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImagesPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImagesView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

/**
 * Panel with two source buttons, gallery and Unsplash. It keeps no snapshot state and ignores
 * enable changes.
 */
public class ChooseImageBottomPanelFragment extends BaseAnimatedFragment implements ImagesView,
        View.OnClickListener {

    /**
     * Set only through setPresenter and handed out by getEditorView.
     */
    private ImagesPresenter presenter;
    private ImageView galleryIcon;
    private ImageView unsplashIcon;
    /**
     * These button containers are also the click targets, and they stay null until onCreateView
     * fills them.
     */
    private View galleryButton;
    private View unsplashButton;
    private AppCompatTextView galleryLabel;
    private AppCompatTextView unsplashLabel;

    /**
     * The presenter is attached here, before any view exists, so its callbacks must not touch
     * views until onCreateView has run.
     */
    public ChooseImageBottomPanelFragment() {
        super();
        setPresenter(new ImageSourcePresenter());
    }

    @Override
    public void setEmptyVisible(boolean isSelected) {
        // True gives the selected background with a black icon and black text, and false gives the
        // unselected background with a white icon and white text.
        galleryButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        galleryIcon.setImageResource(isSelected ? R.drawable.ic_gallery_black : R.drawable.ic_gallery_white);
        galleryLabel.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters that the root declares in XML are not applied
        // here.
        View view = inflater.inflate(R.layout.choose_image_op_layout, null);
        galleryButton = view.findViewById(R.id.galleryBtn);
        unsplashButton = view.findViewById(R.id.unsplashBtn);
        // Both buttons share this fragment as listener, and onClick tells them apart by id.
        galleryButton.setOnClickListener(this);
        unsplashButton.setOnClickListener(this);
        galleryIcon = (ImageView) view.findViewById(R.id.galleryBtnIcon);
        unsplashIcon = (ImageView) view.findViewById(R.id.unsplashBtnIcon);
        galleryLabel = (AppCompatTextView) view.findViewById(R.id.galleryBtnText);
        unsplashLabel = (AppCompatTextView) view.findViewById(R.id.unsplashBtnText);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Superclass handling runs first, then the presenter is told the view is ready.
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons match no case and do nothing.
        switch (v.getId()) {
            case R.id.galleryBtn:
                presenter.showLoading();
                break;
            case R.id.unsplashBtn:
                presenter.hideLoading();
                break;
        }
    }

    /**
     * This is empty because getSnapshot returns null, so there is no state to restore.
     */
    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {}

    @Override
    public void setSelectionMode(boolean isSelected) {
        // Same styling rule as setEmptyVisible, applied to the Unsplash button, icon and label.
        unsplashButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        unsplashIcon.setImageResource(isSelected ? R.drawable.ic_unsplash_black : R.drawable.ic_unsplash_white);
        unsplashLabel.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs before the presenter is notified.
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public ImagesPresenter getEditorView() {
        // The presenter itself serves as the editor view returned to callers.
        return presenter;
    }

    public void setPresenter(ImagesPresenter presenter) {
        // A null presenter throws. The new presenter gets this view attached, replacing the
        // constructor's default.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
