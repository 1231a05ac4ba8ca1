package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.features.mvp.view.BaseView;

/**
 * View side of ImagesPresenter, controlling selection mode and the empty placeholder.
 */
public interface ImagesView extends BaseView<ImagesPresenter> {
    void setSelectionMode(boolean isSelectionEnabled);

    void setEmptyVisible(boolean visible);
}
