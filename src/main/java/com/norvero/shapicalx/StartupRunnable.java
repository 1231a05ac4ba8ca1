/*
 * Finishes editor startup: it tries to reopen the last project, hides the splash screen, then
 * shows at most one startup fragment chosen from settings flags, and shows a prompt when the
 * stored launch count equals 2. Any exception falls back to hiding the splash and opening the
 * open-project screen. Either way, the activity is told afterwards that startup has ended.
 */
package com.norvero.shapicalx;

import android.util.Log;
import android.view.View;

import com.norvero.shapicalx.f.movee.MoveeAdFragment;
import com.norvero.shapicalx.releasenotes.ReleaseNotesFragment;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.startUpBanner.StartUpBannerFragment;

class StartupRunnable implements Runnable {

    final MainActivity.EditorInitTask owner;

    StartupRunnable(MainActivity.EditorInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AppSettings settings = owner.activity.editor.getPreferences();
            boolean isProjectOpened = owner.activity.editor.getProjectLoader().restoreLastProject();

            owner.activity.splashScreen.setVisibility(View.GONE);

            // Without a restored project, Discover becomes the starting screen.
            if (!isProjectOpened) {
                owner.activity.editor.getScreenRouter().showScreen(Screen.DISCOVER);
            }

            // The banner flag is cleared before the fragment is shown, so it appears only once; it
            // also takes precedence over the release notes and the ad.
            if (settings.getBoolean("showStartupBanner")) {
                settings.setBoolean("showStartupBanner", false);
                owner.activity.editor.onAction(ActionType.SHOW_FRAGMENT, new StartUpBannerFragment(), null);
            } else if (!isProjectOpened) {
                // Release notes are only reached when showMoveeAd is also true and no project was
                // opened; they win over the ad and are cleared once shown, while the ad flag is
                // never cleared here.
                if (settings.getBoolean("showMoveeAd")) {
                    if (settings.getBoolean("showReleaseNotes")) {
                        settings.setBoolean("showReleaseNotes", false);
                        owner.activity.editor.onAction(ActionType.SHOW_FRAGMENT, new ReleaseNotesFragment(), null);
                    } else if (settings.getBoolean("showMoveeAd")) {
                        owner.activity.editor.onAction(ActionType.SHOW_FRAGMENT, new MoveeAdFragment(), null);
                    }
                }
            }

            int launchCount = settings.getInt("launchCount");
            // Only an exact count of 2 shows the prompt; this code reads the count but never
            // changes it.
            if (launchCount == 2) {
                owner.activity.editor.getPromptManager().showPrompt();
            }
        } catch (Exception e) {
            // On failure the user lands on the open-project screen instead of Discover.
            Log.e("StartupRunnable", "Startup failed", e);
            owner.activity.splashScreen.setVisibility(View.GONE);
            owner.activity.editor.getScreenRouter().showScreen(Screen.OPEN_PROJECT);
        }
        // Reached after both the normal path and the failure path, so the activity hears that
        // startup has ended even when it failed.
        owner.activity.onStartupFinished();
    }
}
