/*
 * Backs the about/settings screen. showModel hands it the editor controller and attachView the
 * screen, and then onCreate fills the screen with promo-code visibility, the custom-graphics row,
 * the auto-save box and a version string. Tap handlers either start outside intents (email, web
 * pages, social apps, the app store), send actions back through the controller, or write
 * preferences. The unlocked flag mirrors whether every tip preference key is true; showModel
 * computes it, and unlockSettings sets it and hides the promo code entry. showModel must run
 * before onCreate or any tap handler, and attachView before onCreate or unlockSettings, since
 * these read controller, settings and view.
 */
package com.norvero.shapicalx.about;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class AboutPresenter implements SettingsPresenter {
    EditorController controller;
    private SettingsView view;
    private AppSettings settings;
    /**
     * True once every tip preference key reads true; onCreate hides the promo code entry while it
     * holds.
     */
    private boolean unlocked = false;

    /**
     * Shows the given string resource in a simple dialog with a single OK button.
     */
    void showMessage(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext());
        builder.setMessage(messageId);
        builder.setPositiveButton("OK", new NoOpDialogListener(this));
        builder.show();
    }

    private void startActivitySafely(Intent intent) {
        controller.getContext().startActivity(intent);
    }

    /**
     * Fills the #version placeholder in the version string resource with the hard-coded version
     * name; for example, a resource text "Version #version" becomes "Version 1.412".
     */
    private String getVersionText() {
        String versionName = "1.412";
        Context context = controller.getContext();
        return context.getString(R.string.version).replace("#version", versionName);
    }

    /**
     * Returns true only when every key in AppSettings.tipPreferenceKeys reads true, and also
     * returns true for an empty key array. Because && short-circuits, the remaining keys are not
     * read once one is false: for keys {a, b} with a false, the result is false without reading b.
     */
    private boolean allSettingsEnabled() {
        boolean allEnabled = true;
        for (int i = 0; i < AppSettings.tipPreferenceKeys.length; ++i) {
            allEnabled = allEnabled && settings.getBoolean(AppSettings.tipPreferenceKeys[i]);
        }
        return allEnabled;
    }

    /**
     * Asks for a promo code in a dialog holding one full-size text field; the OK listener is built
     * with this presenter and that field, and Cancel uses a separate listener.
     */
    private void showPromoCodeDialog() {
        Context context = controller.getContext();
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.enterPromoCode);
        final EditText input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alert.setView(input);
        alert.setPositiveButton("OK", new PromoDialogClickListener(this, input));
        alert.setNegativeButton("Cancel", new NoOpDialogListenerB(this));
        alert.show();
    }

    @Override
    public void sendSupportEmail() {
        // ACTION_SENDTO with mailto: data limits the choice to email apps. When none is installed,
        // the exception is printed and the user is told that no email app was found.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try {
            // The subject carries the SDK level and device model, for example "[Android 33,
            // ModelName] Shapical X 1.412", and is URI-encoded so spaces, brackets and commas
            // survive inside the mailto query.
            String emailBody = "[Android " + Build.VERSION.SDK_INT + ", " + Build.MODEL + "] Shapical X 1.412";
            intent.setData(Uri.parse("mailto:support@studio.example?subject=" + Uri.encode(emailBody)));
            startActivitySafely(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext());
            builder.setMessage("No email app found. Please write to support@studio.example");
            builder.setPositiveButton("OK", new NoOpDialogListener(this));
            builder.show();
        }
    }

    @Override
    public void openTerms() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/terms/"));
        startActivitySafely(intent);
    }

    @Override
    public void openTwitter() {
        try {
            // The app-scheme link is tried first; startActivity throws when no installed app
            // handles that scheme, which sends control to the web link below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio"));
            startActivitySafely(intent);
        } catch (Exception e) {
            // No Twitter app installed: open the web page instead
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestudio"));
            startActivitySafely(intent);
        }
    }

    @Override
    public void onPromoCode() {
        showPromoCodeDialog();
    }

    @Override
    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy-policy/"));
        startActivitySafely(intent);
    }

    /**
     * Picks a link form from the installed app's version code: at or above 3002850 the app-scheme
     * link wraps the web page address, and below it the page-id form is used. When the package is
     * not installed, getPackageInfo throws NameNotFoundException and the plain web address is
     * returned.
     */
    public String getFacebookUrl() {
        PackageManager packageManager = controller.getContext().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated =  versionCode >= 3002850;
            String url = activated ? "fb://facewebmodal/f?href=https://www.facebook.com/examplestudio" : "fb://page/YOUR_FACEBOOK_PAGE_ID";
            return url;
        } catch (PackageManager.NameNotFoundException e) {
            return "https://www.facebook.com/examplestudio";
        }
    }

    @Override
    public void restoreState(Bundle snapshot) {
    }

    @Override
    public void showModel(EditorController controller) {
        // The controller and the preference store are stored before unlocked is computed, because
        // allSettingsEnabled reads settings.
        this.controller = controller;
        this.settings = controller.getPreferences();
        unlocked = allSettingsEnabled();
    }

    @Override
    public void attachView(SettingsView settingsView) {
        Preconditions.checkNotNull(settingsView);
        view = settingsView;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    /**
     * Only BACK_PRESSED is consumed, by hiding this screen; any other type returns false and is
     * left unhandled here.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                hideSettings();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean isVisible) {
    }

    @Override
    public void setCustomGraphicsAutoSave(boolean isChecked) {
        // Written under the same key that onCreate reads to set the auto-save checkbox.
        settings.setBoolean("customGraphicsAutoSave", isChecked);
    }

    @Override
    public void openInstagram() {
        Uri webUrl = Uri.parse("http://instagram.com/exampleapp");
        Intent instagram = new Intent(Intent.ACTION_VIEW, webUrl);
        // Restricting the intent to this package makes startActivity throw when that app is
        // missing, which triggers the fallback below.
        instagram.setPackage("com.instagram.android");
        try {
            startActivitySafely(instagram);
        } catch (ActivityNotFoundException ex) {
            // No Instagram app installed: open the link without a target package
            Uri downldWeb = Uri.parse("http://instagram.com/exampleapp");
            Intent downloadInsta = new Intent(Intent.ACTION_VIEW, downldWeb);
            startActivitySafely(downloadInsta);
        }
    }

    @Override
    public void hideSettings() {
        controller.onAction(ActionType.HIDE_SETTINGS, null, null);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void openDeveloperPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
            startActivitySafely(intent);
        } catch (Exception e) {
            // No store app installed: open the store in the browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivitySafely(intent);
        }
    }

    @Override
    public void unlockSettings() {
        // Repeat calls after unlocking change nothing.
        if (unlocked) {
            return;
        }
        // Sets every tip preference key to true, so a later showModel computes unlocked as true
        // again.
        for (int i = 0; i < AppSettings.tipPreferenceKeys.length; ++i) {
            settings.setBoolean(AppSettings.tipPreferenceKeys[i], true);
        }
        unlocked = true;
        // Requires the view to be attached already.
        view.setPromoCodeVisible(false);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void openTutorials() {
        // The open event is logged before the screen switch is requested.
        controller.getFirebaseHelper().logTutorialsOpened();
        controller.onAction(ActionType.SHOW_TUTORIALS, null, null);
    }

    @Override
    public void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/"));
        startActivitySafely(intent);
    }

    @Override
    public void onCreate() {
        // The promo code entry is offered only while some tip preference is still false; the
        // custom graphics row appears only when hasItems reports items for custom_graphics.
        view.setPromoCodeVisible(!unlocked);
        view.setCustomGraphicsVisible(controller.getProjectStore().hasItems("custom_graphics"));
        view.setAutoSaveChecked(controller.getPreferences().getBoolean("customGraphicsAutoSave"));
        view.setVersionText(getVersionText());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void openFacebook() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getFacebookUrl already returns the web address when the app is missing; the catch
            // below covers startActivity finding no handler for the chosen link.
            String facebookUri = getFacebookUrl();
            intent.setData(Uri.parse(facebookUri));
            startActivitySafely(intent);
        } catch (Exception e) {
            // Fall back to the web page when no app handles the link
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
            startActivitySafely(intent);
        }
    }
}
