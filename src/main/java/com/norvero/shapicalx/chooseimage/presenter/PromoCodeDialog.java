/*
 * Shows an AlertDialog with an EditText for a promo code, built on the host's context, and wires
 * OK and Cancel to separate listener classes that receive this dialog object. The OK listener also
 * receives the input field. showMessageDialog shows a follow-up message from a string resource,
 * with OK wired to a dismiss listener. The fields hold what the host returned at construction, so
 * the listeners can reach them through this object.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.app.AlertDialog;
import android.widget.EditText;

import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.firebase.AnalyticsTracker;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;

/**
 * Asks for a promo code and looks it up among the stored promo codes; a match is bought through
 * the billing class like any other product.
 */
class PromoCodeDialog {

    final EditorController host;
    final FirestoreAppRepository analytics;
    final AnalyticsTracker remoteConfig;
    final BillingManager purchases;

    /**
     * The host getters are called once here; the fields keep those references.
     */
    PromoCodeDialog(EditorController host) {
        this.host = host;
        analytics = host.getRemoteConfigHelper();
        remoteConfig = host.getFirebaseHelper();
        purchases = host.getProjectStore();
    }

    void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle(R.string.enterPromoCode);
        EditText input = new EditText(host.getContext());
        builder.setView(input);
        builder.setPositiveButton("OK", new PromoOkListener(this, input));
        builder.setNegativeButton("Cancel", new PromoNegativeListener(this));
        builder.show();
    }

    void showMessageDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setMessage(messageId);
        builder.setPositiveButton("OK", new PromoDismissListener(this));
        builder.show();
    }
}
