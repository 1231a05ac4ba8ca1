/*
 * Closing banner page with two buttons, each of which hides the banner before acting.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.enums.ActionType;

class LastBannerPage extends BannerPage {
    /**
     * Presenter that built this page; its host field is read at click time, so showModel must have
     * set it by then.
     */
    final StartUpBannerPresenterImpl owner;

    LastBannerPage(StartUpBannerPresenterImpl owner) {
        super();
        this.owner = owner;
     }

    @Override
    public int getLayoutId() {
        return R.layout.startup_banner_page3;
    }

    @Override
    public int[] getClickIds() {
        return new int[] { R.id.getInspiredBtn, R.id.startCreatingBtn };
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
        // Same steps as StartUpBannerPresenterImpl.close: hide the banner, then open the store
        // unless "unlock_all" is reported purchased.
        case R.id.startCreatingBtn:
            owner.host.onAction(ActionType.HIDE_FRAGMENT, null, null);
            if (!owner.host.getProjectStore().isPurchased("unlock_all")) {
                owner.host.onAction(ActionType.SHOW_STORE, true, null);
            }
            break;
        case R.id.getInspiredBtn:
            // Hides the banner, then opens an external link through the host.
            owner.host.onAction(ActionType.HIDE_FRAGMENT, null, null);
            owner.host.openLink("https://www.instagram.com/sample.profile");
            break;
        }
    }
}
