package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.features.mvp.view.BaseView;

/**
 * View side of ImageGridPresenter, able to hide the grid or report an error.
 */
public interface ImageGridView extends BaseView<ImageGridPresenter> {
    void hideGrid();
    void showGridError(String message);
}
