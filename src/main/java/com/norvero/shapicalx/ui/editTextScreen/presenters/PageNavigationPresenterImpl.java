/*
 * Drives the title bar of the text edit screen. It tracks the current page, sets the title, and
 * shows either the pro badge or the trial banner depending on whether the "text" item is
 * purchased. Page changes arrive as PAGE_CHANGED messages. Back either returns to the main page,
 * announced to the controls panel by a SetPageMessage, or leaves the screen. attachView and
 * showModel must run before onCreate or any message, since those use the view, the controller and
 * the billing manager.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.contracts.PageNavigationPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TitleView;
import com.norvero.shapicalx.ui.editTextScreen.messages.PageChangedMessage;
import com.norvero.shapicalx.ui.editTextScreen.messages.SetPageMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class PageNavigationPresenterImpl implements PageNavigationPresenter {
    private TitleView titleView;
    /**
     * Starts on MAIN and changes only in onBackClick and on PAGE_CHANGED messages.
     */
    private PageName currentPage = PageName.MAIN;
    private EditorController editorController;
    private BillingManager billingManager;

    /**
     * Shows the badge only when purchased and the banner only when not, and both only on the main
     * page. For example, with isMainPage false both are hidden whatever the purchase state.
     */
    private void updateButtons(boolean isMainPage) {
        boolean isPurchased = billingManager.isPurchased("text");
        titleView.setProBadgeVisible(isPurchased && isMainPage);
        titleView.setTrialBannerVisible(!isPurchased && isMainPage);
    }

    @Override
    public void onProClick() {
        // Without the purchase the click does nothing. With it, the controls panel receives the
        // next-click signal, which TextEditPresenterImpl turns into creating or updating the text
        // layer.
        if (billingManager.isPurchased("text")) {
            editorController.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                    new SignalMessage(MsgType.EDIT_TEXT_NEXT_CLICK));
        }
    }

    @Override
    public void onBackClick() {
        // Off the main page, back switches to MAIN locally, refreshes title and buttons, then
        // tells the controls panel to show MAIN. On MAIN it asks the controller to leave the
        // screen.
        if (currentPage != PageName.MAIN) {
            currentPage = PageName.MAIN;
            titleView.setTitle(currentPage.getName());
            updateButtons(true);
            editorController.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                    new SetPageMessage(PageName.MAIN));
        } else {
            editorController.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void showModel(EditorController editorController) {
        this.editorController = editorController;
        // billingManager is set only here, so every purchase check in this class needs showModel
        // to have run first.
        this.billingManager = editorController.getProjectStore();
    }

    @Override
    public void onCreate() {
        boolean isPurchased = billingManager.isPurchased("text");

        // Unlike updateButtons, this ignores the page, so visibility follows the purchase state
        // alone.
        titleView.setProBadgeVisible(isPurchased);
        titleView.setTrialBannerVisible(!isPurchased);

        if (!isPurchased) {
            // The banner is requested only for an unpurchased item, with that product's code and
            // level as the action arguments.
            ProductInfo productInfo = billingManager.getItem("text");
            editorController.onAction(ActionType.SHOW_TRIAL_BANNER,
                    productInfo.getProductCode(), productInfo.getLevel());
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same purchase check as onCreate, so the hide action is sent only while the item
        // is still unpurchased.
        if (!billingManager.isPurchased("text")) {
            editorController.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
        }
    }

    @Override
    public void attachView(TitleView view) {
        Preconditions.checkNotNull(view);
        this.titleView = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message message) {
        // Handles four message types and returns true for them; any other type returns false.
        switch (message.getType()) {
            case PAGE_CHANGED:
                currentPage = ((PageChangedMessage) message).getPage();
                titleView.setTitle(currentPage.getName());
                // After a page change the badge and banner can appear only when the new page is
                // MAIN.
                updateButtons(currentPage == PageName.MAIN);
                break;
            case BACK_PRESSED:
                // A BACK_PRESSED message follows the same path as the title's back button.
                onBackClick();
                break;
            case GOODS_PURCHASED:
                // As in onCreate, the current page is not checked here. A completed purchase shows
                // the badge, hides the banner, and asks the controller to hide the trial banner.
                boolean isPurchased = billingManager.isPurchased("text");
                titleView.setProBadgeVisible(isPurchased);
                titleView.setTrialBannerVisible(!isPurchased);
                if (isPurchased) {
                    editorController.onAction(ActionType.HIDE_TRIAL_BANNER, null, null);
                }
                break;
            default:
                return false;
        }
        return true;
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
    public void setVisible(boolean isVisible) {
        // Visibility is passed on as the title view's enabled state.
        titleView.setEnabled(isVisible);
    }

    @Override
    public void onProButtonClick() {
        editorController.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
                new SignalMessage(MsgType.PRO_BTN_CLICK));
    }
}
