/*
 * Presenter for the banner screen; close is called when navigation runs past the final page.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.editor.views.EditorView;

public interface StartUpBannerPresenter extends EditorView<StartUpBannerView> {
    void close();
}
