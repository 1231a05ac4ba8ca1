/*
 * Builds the three banner pages, hands them the host and then the view, and closes the banner by
 * hiding it and offering the store. onCreate relies on showModel and attachView having run first,
 * since it passes host to every page and calls showPages on the view. Close, the back button and
 * the last page's start button all take the same hide-then-store path.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StartUpBannerPresenterImpl implements StartUpBannerPresenter {
    private StartUpBannerView view;
    /**
     * Package-private so the pages can reach the host through their owner reference.
     */
    EditorController host;
    private boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    /**
     * Each page keeps a reference back to this presenter; the list starts in left-to-right order.
     */
    private List<BannerPage> pages = new ArrayList<BannerPage>() {
        {
            add(new FirstBannerPage(StartUpBannerPresenterImpl.this));
            add(new SecondBannerPage(StartUpBannerPresenterImpl.this));
            add(new LastBannerPage(StartUpBannerPresenterImpl.this));
        }
    };

    @Override
    public void restoreState(Bundle state) { }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    @Override
    public void attachView(StartUpBannerView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) { }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                host.onAction(ActionType.HIDE_FRAGMENT, null, null);
                // A back press is reported as handled by returning true; other message types
                // return false.
                if (!host.getProjectStore().isPurchased("unlock_all")) {
                    host.onAction(ActionType.SHOW_STORE, true, null);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        view.setEnabled(isVisible);
    }

    @Override
    public void close() {
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        // The store opens only when the project store does not report "unlock_all" as purchased.
        if (!host.getProjectStore().isPurchased("unlock_all")) {
            host.onAction(ActionType.SHOW_STORE, true, null);
        }
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        for (BannerPage page : pages) {
            page.setModel(host);
        }
        // right-to-left layouts show the pages in reverse order
        if (!isLtr) {
            Collections.reverse(this.pages);
        }
        view.showPages(pages);
    }

    @Override
    public void onDestroy() { }
}
