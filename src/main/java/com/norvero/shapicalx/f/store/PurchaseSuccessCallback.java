/*
 * Runs after a store purchase completes. It always reports "unlock_all" as purchased, whatever
 * productId holds, then closes the store. It then handles follow-ups controlled by two preference
 * flags and the presenter's isPro field.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.features.thankyou.ThankYouFragment;
import com.norvero.shapicalx.interfaces.ChangeListener;
import com.norvero.shapicalx.ui.enums.ActionType;

class PurchaseSuccessCallback implements ChangeListener {
    final StorePresenter outer;
    final String productId;

    PurchaseSuccessCallback(StorePresenter outer, String productId) {
        this.outer = outer;
        this.productId = productId;
    }

    @Override
    public void onChanged() {
        AppSettings properties = outer.host.getPreferences();

        outer.host.onAction(ActionType.GOODS_PURCHASED, "unlock_all", null);
        outer.onClose();

        // One-shot flag: the thank-you screen appears at most once, because the flag is cleared
        // right after it is shown.
        if (properties.getBoolean("showThankYouBanner")) {
            outer.host.onAction(ActionType.SHOW_FRAGMENT, new ThankYouFragment(), null);
            properties.setBoolean("showThankYouBanner", false);
        }

        // Only when the presenter's isPro is set is the purchase logged under productId as a
        // first-launch purchase.
        if (outer.isPro) {
            outer.host.getFirebaseHelper().logFirstLaunchPurchase(productId);
        }

        // Logs the first purchase with the stored first-launch time, then clears the flag so later
        // purchases skip this step.
        if (properties.getBoolean("logFstBuy")) {
            outer.host.getFirebaseHelper().logFirstPurchase(productId, outer.host.getPreferences().getLong("fstLaunchTime"));
            properties.setBoolean("logFstBuy", false);
        }
    }
}
