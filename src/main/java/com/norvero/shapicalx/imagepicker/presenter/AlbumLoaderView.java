package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.features.mvp.view.BaseView;

/**
 * View side of AlbumLoaderPresenter. It adds no methods beyond BaseView.
 */
public interface AlbumLoaderView extends BaseView<AlbumLoaderPresenter> {
}
