package com.norvero.shapicalx.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.about.SettingsFragment;
import com.norvero.shapicalx.f.store.StoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The store (plans, buying with no store service, promo codes) and the settings panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {

    private MainActivity activity;
    private AppSettings settings;

    @Before
    public void start() throws Exception {
        settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setBoolean("showStartupBanner", false);
        settings.setBoolean("showMoveeAd", false);
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        // Discover's start button opens the projects screen, whose header leads to store and settings.
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(800);
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.storeContainer);
    }

    private View tap(int viewId) throws InterruptedException {
        View view = panel().getView().findViewById(viewId);
        view.performClick();
        AppHost.idle(500);
        return view;
    }

    /** Types the code into the promo dialog now shown and confirms it; returns the answer shown. */
    private String enterPromoCode(String code) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1000);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        return answer == dialog ? null : shadowOf(answer).getMessage().toString();
    }

    private void openStore() throws InterruptedException {
        activity.findViewById(R.id.upgradeBtn).performClick();
        AppHost.idle(800);
        assertTrue(panel() instanceof StoreFragment);
    }

    @Test
    public void storeListsThePlansAndBuyingUnlocksNothing() throws Exception {
        openStore();
        RecyclerView carousel = panel().getView().findViewById(R.id.storeItemsRV);
        assertTrue(carousel.getAdapter().getItemCount() > 0);
        for (int item : new int[]{R.id.item1, R.id.item2, R.id.item3}) {
            TextView title = panel().getView().findViewById(item).findViewById(R.id.period);
            assertFalse(title.getText().toString().isEmpty());
        }

        // No store service answers: neither Buy nor a plan unlocks, the store stays open.
        tap(R.id.buyBtn);
        tap(R.id.item1);
        tap(R.id.item3);
        assertTrue(panel() instanceof StoreFragment);

        tap(R.id.closeBtn);
        assertNull(panel());
        // The projects screen's paid check still offers the upgrade.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeBtn).getVisibility());
    }

    @Test
    public void promoCodesInTheStore() throws Exception {
        openStore();
        // Offline, a code is not looked up.
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        for (int i = 0; i < 5; i++) {
            tap(R.id.text1);
        }
        assertEquals(activity.getString(R.string.checkConnection), enterPromoCode("free-pro"));
        shadowOf(network).setActiveNetworkInfo(online);

        // Four taps are not enough to open the dialog; the fifth is.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 4; i++) {
            tap(R.id.text1);
        }
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        tap(R.id.text1);
        assertEquals(activity.getString(R.string.promoIsNotValid), enterPromoCode("free-pro"));

        // A code added to the database for this test only: it starts the purchase of its product.
        Map<String, Object> code = new HashMap<>();
        code.put("name", "TestCode");
        code.put("goods", "unlock_all");
        code.put("expires", new Timestamp(new Date(System.currentTimeMillis() + 86_400_000L)));
        promoCodes().put("test", code);
        for (int i = 0; i < 5; i++) {
            tap(R.id.text1);
        }
        ShadowLog.clear();
        assertNull(enterPromoCode("testcode"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("promo_enter_event") && log.msg.contains("testcode")));
        // With no store service the purchase is not made: unlock_all stays unpaid.
        tap(R.id.closeBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeBtn).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> promoCodes() throws Exception {
        Field field = FirebaseFirestore.class.getDeclaredField("collections");
        field.setAccessible(true);
        Map<String, Map<String, Map<String, Object>>> db =
                (Map<String, Map<String, Map<String, Object>>>) field.get(FirebaseFirestore.getInstance());
        return db.computeIfAbsent("promo_codes_shapical_x", k -> new HashMap<>());
    }

    @Test
    public void settingsOpenLinksAndKeepPreferences() throws Exception {
        for (String key : AppSettings.tipPreferenceKeys) {
            settings.setBoolean(key, false);
        }
        activity.findViewById(R.id.extraBtn).performClick();
        AppHost.idle(800);
        assertTrue(panel() instanceof SettingsFragment);

        tap(R.id.privacyPolicyBtn);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://studio.example/privacy-policy/", opened.getDataString());
        tap(R.id.contactUsBtn);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, opened.getAction());
        assertTrue(opened.getDataString().startsWith("mailto:"));

        // Reset tooltips turns every tip on once (some were seen before the panel opened).
        View reset = tap(R.id.resetTooltipsBtn);
        for (String key : AppSettings.tipPreferenceKeys) {
            assertTrue(key, settings.getBoolean(key));
        }
        assertFalse(reset.isEnabled());

        // Auto-saving custom graphics needs custom_graphics: the switch is off limits while unpaid.
        assertFalse(panel().getView().findViewById(R.id.saveCustomGraphicsSwitch).isEnabled());

        tap(R.id.codeBtn);
        assertEquals(activity.getString(R.string.promoIsNotValid), enterPromoCode("free-pro"));

        tap(R.id.backBtn);
        assertNull(panel());

        // Paid (set by the test alone): the switch shows the stored choice and stores a change.
        settings.setBoolean("customGraphicsAutoSave", true);
        paidFor("custom_graphics");
        activity.findViewById(R.id.extraBtn).performClick();
        AppHost.idle(800);
        CompoundButton autoSave = panel().getView().findViewById(R.id.saveCustomGraphicsSwitch);
        assertTrue(autoSave.isEnabled());
        assertTrue(autoSave.isChecked());
        autoSave.performClick();
        assertFalse(settings.getBoolean("customGraphicsAutoSave"));
    }

    /** Marks the product bought in the billing stand-in's state, as only a test may. */
    @SuppressWarnings("unchecked")
    private void paidFor(String sku) throws Exception {
        Field editor = MainActivity.class.getDeclaredField("editor");
        editor.setAccessible(true);
        Object controller = editor.get(activity);
        Object billing = controller.getClass().getMethod("getProjectStore").invoke(controller);
        Field purchased = billing.getClass().getDeclaredField("purchased");
        purchased.setAccessible(true);
        ((Map<String, Boolean>) purchased.get(billing)).put(sku, true);
    }
}
