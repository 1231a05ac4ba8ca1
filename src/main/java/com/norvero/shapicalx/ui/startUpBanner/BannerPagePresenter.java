/*
 * Contract each banner page fulfils: its layout, the child ids to wire for clicks, back and
 * forward moves, and child-click handling.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.editor.views.MvpView;

public interface BannerPagePresenter extends MvpView<BannerPageView, EditorController> {
    int getLayoutId();

    int[] getClickIds();
    void previous();
    void next();
    void onViewClicked(int viewId);
}
