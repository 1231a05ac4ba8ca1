package com.norvero.sixhandssocialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.norvero.shapicalx.AppHost;
import com.norvero.sixhandssocialnetwork.ui.SnMainFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.settings.SnSettingsFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.shop.SnShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The social module's settings and shop, from SnActivity's start with a registered user signed in
 * before: the sign-in state, signing out, login, the shop's plans and prices, and buying, which finds
 * no store and leaves the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SnShopSettingsTest extends SnTestBase {
    @Before
    public void openSettings() throws Exception {
        start(() -> register("dora"));
        // The own profile's settings button opens the settings.
        click(activity.findViewById(R.id.profileIcon));
        click(tab(R.id.settingsBtn));
        assertTrue(screen() instanceof SnSettingsFragment);
    }

    /** The screen shown over both tabs. */
    private Fragment screen() {
        Fragment host = SnMainFragment.Companion.getInstance().getChildFragmentManager()
                .findFragmentById(R.id.fullscreenNavHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View plan(int id, int part) {
        return full(id).findViewById(part);
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private void openShop() throws InterruptedException {
        // SnSettingsFragment hides the shop row; its click still leads to the shop.
        full(R.id.shopBtn).performClick();
        AppHost.idle(700);
        assertTrue(screen() instanceof SnShopFragment);
    }

    /** The store's answer to the details query: sku, price, price in micros. */
    private static void storeAnswers(String[]... products) throws Exception {
        Map<String, SkuDetails> details = new HashMap<>();
        for (String[] p : products) {
            details.put(p[0], new SkuDetails("{\"productId\":\"" + p[0] + "\",\"type\":\"subs\",\"price\":\"" + p[1]
                    + "\",\"price_amount_micros\":" + p[2] + ",\"price_currency_code\":\"USD\"}"));
        }
        ServiceLocator.INSTANCE.getBillingHelper().getSkuDetailsLiveData().postValue(details);
        AppHost.idle(300);
    }

    @Test
    public void settingsShowTheSignInStateSignOutAndLeadToLogin() throws Exception {
        assertEquals(activity.getString(R.string.sn_log_out), text(full(R.id.logInOutTitle)));

        ShadowLog.clear();
        click(full(R.id.logInOutBtn));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(logged("FirebaseAnalytics", "SIGN_OUT"));
        assertEquals(activity.getString(R.string.sn_log_in), text(full(R.id.logInOutTitle)));
        // Under the settings, the profile tab offers login.
        assertEquals(R.id.snLoginFragment, Navigation.findNavController(activity, R.id.profileNavHostFragment)
                .getCurrentDestination().getId());

        ShadowLog.clear();
        click(full(R.id.logInOutBtn));
        assertEquals(R.id.snFullscreenLoginFragment, fullscreen().getCurrentDestination().getId());
        assertTrue(logged("FirebaseAnalytics", "LOGIN"));
    }

    @Test
    public void shopShowsThePlansWithTheStorePrices() throws Exception {
        openShop();
        assertEquals("All our apps, " + activity.getString(R.string.app_name) + " included", text(full(R.id.appSubsTitle)));
        assertEquals(activity.getString(R.string.monthly), text(plan(R.id.monthly, R.id.title)));
        // Signed in, the single plans drop their "single" label.
        assertEquals(activity.getString(R.string.yearly), text(plan(R.id.singleYearly, R.id.title)));
        // No store has answered yet.
        assertEquals(View.VISIBLE, full(R.id.appSubsLoading).getVisibility());
        assertEquals(activity.getString(R.string.sn_price_unknown), text(plan(R.id.monthly, R.id.price)));

        // Remote Config's alternative_subscription is false: the regular products are priced.
        storeAnswers(new String[]{AppConfig.monthlySku, "$2.99", "2990000"},
                new String[]{AppConfig.alternativeMonthlySku, "$1.99", "1990000"},
                new String[]{AppConfig.yearlySku, "$24.00", "24000000"},
                new String[]{AppConfig.singleMonthlySku, "$0.99", "990000"});
        assertEquals(View.GONE, full(R.id.appSubsLoading).getVisibility());
        assertEquals("$2.99", text(plan(R.id.monthly, R.id.price)));
        assertEquals("$2.99 / month", text(plan(R.id.monthly, R.id.pricePerMonth)));
        assertEquals("$24.00", text(plan(R.id.yearly, R.id.price)));
        assertEquals("2.0 $ / month", text(plan(R.id.yearly, R.id.pricePerMonth)));
        assertEquals("$0.99", text(plan(R.id.singleMonthly, R.id.price)));
        // The store sent no details of the single yearly plan: its card keeps no price.
        assertEquals(activity.getString(R.string.sn_price_unknown), text(plan(R.id.singleYearly, R.id.price)));

        click(full(R.id.backBtn));
        assertTrue(screen() instanceof SnSettingsFragment);
    }

    @Test
    public void buyingStartsTheBillingFlowAndTheUserStaysUnpaid() throws Exception {
        openShop();
        storeAnswers(new String[]{AppConfig.monthlySku, "$2.99", "2990000"},
                new String[]{AppConfig.alternativeMonthlySku, "$1.99", "1990000"});
        ShadowLog.clear();
        click(full(R.id.monthly));
        assertTrue(logged("BillingHelper", "launchBillingFlow: sku: " + AppConfig.monthlySku));
        // A plan the store sent no details of starts nothing.
        ShadowLog.clear();
        click(full(R.id.singleYearly));
        assertFalse(logged("BillingHelper", "launchBillingFlow"));
        // No store answers: nothing is bought.
        assertTrue(screen() instanceof SnShopFragment);
        assertFalse(ServiceLocator.INSTANCE.getAppData().isPaid());
        assertFalse(ServiceLocator.INSTANCE.getBillingHelper().isPurchased(AppConfig.monthlySku));
        assertEquals(View.GONE, full(R.id.appSubExists).getVisibility());

        // Signed out, a plan leads to login instead of the billing flow.
        click(full(R.id.backBtn));
        click(full(R.id.logInOutBtn));
        openShop();
        assertEquals(activity.getString(R.string.singleYearly), text(plan(R.id.singleYearly, R.id.title)));
        ShadowLog.clear();
        click(full(R.id.monthly));
        assertEquals(R.id.snFullscreenLoginFragment, fullscreen().getCurrentDestination().getId());
        assertFalse(logged("BillingHelper", "launchBillingFlow"));
    }
}
