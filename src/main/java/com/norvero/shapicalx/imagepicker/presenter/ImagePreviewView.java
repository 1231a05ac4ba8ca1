package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.features.mvp.view.BaseView;

/**
 * View side of ImagePreviewPresenter, which loads, enables and releases the preview.
 */
public interface ImagePreviewView extends BaseView<ImagePreviewPresenter> {
    void loadPreview();
    void setPreviewEnabled(boolean flag);

    void releasePreview();
}
