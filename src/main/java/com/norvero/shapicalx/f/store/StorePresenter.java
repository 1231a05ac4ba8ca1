/*
 * Drives the in-app store screen: it reads prices from the billing object taken from the host,
 * fills the item view with one row per price plan and starts a purchase when a row is chosen.
 * showModel must run before onCreate, since onCreate reads host and billing, and attachView must
 * supply itemsView first. The isPro flag, set through setBusy, decides whether promo products are
 * shown or bought, which footer text appears and whether closing the store also opens the release
 * notes. Row positions in the view match indexes in plans, so the array order ties display to
 * purchase.
 */
package com.norvero.shapicalx.f.store;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.firebase.AnalyticsTracker;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.releasenotes.ReleaseNotesFragment;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

public class StorePresenter implements StoreView {

    private StoreItemsView itemsView;
    EditorController host;
    FirestoreAppRepository database;
    AnalyticsTracker analytics;
    BillingManager billing;

    /**
     * Lives only in this instance: getSnapshot returns null and restoreState keeps nothing, so the
     * count starts again from zero in a new presenter.
     */
    private int tapCount = 0;
    boolean isPro = false;

    /**
     * Indexes 0, 1 and 2 are also the row positions given to setItemPrice and received by
     * onItemSelected, so reordering here changes which product each row buys. Only the lifetime
     * plan has a promo product to compare against.
     */
    private PricePlan[] plans = {
            new PricePlan(R.string.oneMonth, R.string.monthInterval, "monthly_sub", null),
            new PricePlan(R.string.year, R.string.yearInterval, "annual_sub", null),
            new PricePlan(R.string.lifeTime, R.string.payJustOnce, "unlock_all", "unlock_all_promo")
    };

    public StorePresenter() {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    /**
     * Stores the host and takes the billing, repository and analytics helpers from it; onCreate,
     * onItemSelected and the purchase paths depend on this having run.
     */
    @Override
    public void showModel(EditorController host) {
        this.host = host;
        billing = host.getProjectStore();
        database = host.getRemoteConfigHelper();
        analytics = host.getFirebaseHelper();
    }

    @Override
    public void attachView(StoreItemsView itemsView) {
        Preconditions.checkNotNull(itemsView);
        this.itemsView = itemsView;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Stores its argument in isPro, which onCreate, onClose and onItemSelected read; onCreate
     * reads it once, so it must be set before onCreate for the shown prices to match.
     */
    @Override
    public void setBusy(boolean busy) {
        isPro = busy;
    }

    /**
     * Consumes only BACK_PRESSED, which closes the store the same way the close button does; any
     * other message returns false as unhandled.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED: onClose(); return true;
            default: return false;
        }
    }

    @Override
    public void onCreate() {
        itemsView.showItems(host.getProjectStore().getVisibleItems());

        // The annual discount is measured against twelve monthly payments. With a monthly price of
        // 4,990,000 micros and an annual one of 29,990,000, the ratio is about 0.5008, giving (1 -
        // 0.5008) * 100 = 49.9, which the int cast truncates to 49.
        long monthlyPriceMicros = billing.getPriceMicros(plans[0].productId);
        long annualPriceMicros = billing.getPriceMicros(plans[1].productId);
        plans[1].discountPercent = (int) ((1f - (float) annualPriceMicros / (12 * monthlyPriceMicros)) * 100);

        for (int i = 0; i < plans.length; ++i) {
            PricePlan plan = plans[i];
            String price = billing.getPrice(plan.productId);
            String promoPrice = plan.promoProductId == null ? null : billing.getPrice(plan.promoProductId);

            // For pro users the promo price is dropped but discountPercent is left unchanged, so
            // the annual row keeps the saving computed above.
            if (isPro) {
                promoPrice = null;
            } else if (promoPrice != null) {
                // A promo is shown only when strictly cheaper: a full price of 9,990,000 micros
                // and a promo of 4,990,000 give 1 - 0.4995 = 0.5005, so 50 percent. An equal or
                // higher promo clears both the discount and the promo price.
                long priceMicros = billing.getPriceMicros(plan.productId);
                long promoPriceMicros = billing.getPriceMicros(plan.promoProductId);
                if (promoPriceMicros < priceMicros) {
                    plan.discountPercent = (int) ((1f - (float) promoPriceMicros / priceMicros) * 100);
                } else {
                    plan.discountPercent = 0;
                    promoPrice = null;
                }
            }
            itemsView.setItemPrice(i, plan.titleRes, plan.subtitleRes, price, promoPrice, plan.discountPercent);
        }
        itemsView.setFooterText((isPro) ? R.string.upgradeToPro : R.string.personalOffer);
    }

    @Override
    public void onDestroy() {
        // Only when the router is on CHOOSE_IMAGE or EDIT_TEXT is the items view asked to adjust
        // soft input; other screens are left as they are.
        Screen screen = host.getScreenRouter().getCurrentScreen();
        if (screen == Screen.CHOOSE_IMAGE || screen == Screen.EDIT_TEXT) {
            itemsView.adjustSoftInput();
        }
    }

    /**
     * The purchase result goes to a PurchaseSuccessCallback that carries this presenter and the
     * product id.
     */
    private void purchasePlan(String productId) {
        host.getProjectStore().purchase(productId, new PurchaseSuccessCallback(this, productId));
    }

    /**
     * Builds the promo dialog around a plain EditText; OK hands this presenter and that field to
     * PromoDialogClickListener, and Cancel goes to CloseDialogListener.
     */
    private void showPromoCodeDialog() {
        Context context = host.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.enterPromoCode);
        EditText promoCodeEdt = new EditText(context);
        promoCodeEdt.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(promoCodeEdt);
        builder.setPositiveButton("OK", new PromoDialogClickListener(this, promoCodeEdt));
        builder.setNegativeButton("Cancel", new CloseDialogListener(this));
        builder.show();
    }

    void showMessage(int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setMessage(resId);
        builder.setPositiveButton("OK", new UnusedDismissListener(this));
        builder.show();
    }

    /**
     * Buys the full lifetime product directly, with none of the promo comparison that
     * onItemSelected does for the same row.
     */
    @Override
    public void onBuy() {
        host.getProjectStore().purchase("unlock_all", new UnlockAllPurchaseCallback(this));
    }

    // Every fifth tap opens the promo code dialog.
    @Override
    public void onUnknownClick() {
        ++tapCount;
        if (tapCount == 5) {
            tapCount = 0;
            showPromoCodeDialog();
        }
    }

    @Override
    public void onClose() {
        // The store is hidden first; for pro users the release notes preference is then set to
        // false and a release notes fragment is shown.
        host.onAction(ActionType.HIDE_STORE, null, null);
        if (isPro) {
            host.getPreferences().setBoolean("showReleaseNotes", false);
            host.onAction(ActionType.SHOW_FRAGMENT, new ReleaseNotesFragment(), null);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Positions outside 0 to 2 match no case and buy nothing.
        switch (position) {
            case 0: purchasePlan(plans[0].productId); break;
            case 1: purchasePlan(plans[1].productId); break;
            case 2: {
                // Uses the same pricing rule as onCreate, so the product bought matches the price
                // shown: pro users get the full product, and others get the promo only when its
                // micros are strictly lower.
                long fullPriceMicros = billing.getPriceMicros(plans[2].productId);
                long promoPriceMicros = billing.getPriceMicros(plans[2].promoProductId);
                String purchaseId = isPro
                        ? plans[2].productId
                        : (promoPriceMicros < fullPriceMicros)
                            ? plans[2].promoProductId
                            : plans[2].productId;
                purchasePlan(purchaseId);
            }
        }
    }

    /**
     * Per-row pricing data: string resources for the title and subtitle, the store product ids,
     * and a discount that onCreate fills in before the row is shown.
     */
    private class PricePlan {
        public int titleRes;
        public int subtitleRes;
        public int discountPercent = 0;
        public String productId;
        public String promoProductId;

        public PricePlan(int titleRes, int subtitleRes, String productId, String promoProductId) {
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
            this.productId = productId;
            this.promoProductId = promoProductId;
        }
    }
}
