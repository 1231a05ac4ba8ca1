/*
 * View contract the presenter drives; showPages receives the pages already in display order.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface StartUpBannerView extends EditablePresenter<StartUpBannerPresenter> {
    void showPages(List<BannerPage> pages);
}
