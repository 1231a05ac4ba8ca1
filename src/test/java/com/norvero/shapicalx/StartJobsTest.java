/*
 * Launches MainActivity under Robolectric and checks what each kind of start leads to: the
 * Discover screen on a first start, the message fragment picked by the stored start-up flags,
 * restoring the last project, back navigation, the "goods" extra opening the store, and the
 * notifications the messaging service builds from pushes. The tests pass state between launches
 * only through AppSettings. They write flags before AppHost.start and read them back afterwards to
 * check that a one-time flag was cleared. Launches within one test are closed first, and anything
 * that loads a picture is followed by a GL-thread wait.
 */
package com.norvero.shapicalx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvero.shapicalx.f.movee.MoveeAdFragment;
import com.norvero.shapicalx.f.store.StoreFragment;
import com.norvero.shapicalx.firebase.ShapicalXMessagingService;
import com.norvero.shapicalx.panels.MessageFragment;
import com.norvero.shapicalx.releasenotes.ReleaseNotesFragment;
import com.norvero.shapicalx.tips.TipOverlayFragment;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.startUpBanner.StartUpBannerFragment;
import com.norvero.shapicalx.utils.DisplayConstants;

import gldevice.GLDeviceShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The start jobs of MainActivity: first start, restoring the last project, back, the "goods"
 * extra and push notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Returns the fragment attached to the container at this moment. Null means the container is
     * empty, which several assertions use to show that nothing was put there.
     */
    private static Fragment shownIn(MainActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Builds a new AppSettings over the application context. Tests use it to set flags before a
     * launch and to read afterwards what the launch cleared.
     */
    private static AppSettings settings() {
        return new AppSettings(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the activity through pause, stop and destroy so that the next AppHost.start in the
     * same test creates a new activity.
     */
    private static void close(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }

    /** Waits for the GL thread; a fault on it fails the test. */
    private static void idleGl(MainActivity activity) throws Exception {
        // The GL view is taken to be the playground's first child. Its shadow's idleGlThread is
        // where a fault on the GL thread surfaces.
        ViewGroup playground = activity.findViewById(R.id.playground);
        ((GLDeviceShadow) Shadow.extract(playground.getChildAt(0))).idleGlThread();
    }

    /** Discover's start button, the projects screen's templates tab, the first template. */
    private static void openTemplate(MainActivity activity) throws Exception {
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(1000);
        // The start button must have routed to the projects screen before the templates tab is
        // looked up.
        assertEquals(Screen.OPEN_PROJECT, activity.editor.getScreenRouter().getCurrentScreen());
        activity.findViewById(R.id.templatesBtn).performClick();
        AppHost.idle(1000);
        RecyclerView templates = activity.findViewById(R.id.recyclerView);
        // Position 0 needs a bound holder after the 1000 ms idle; if the list has not been laid
        // out, this dereference throws.
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover).performClick();
        // The template load gets 3000 ms of idling, and then the GL thread is drained, so LAYER is
        // checked only after drawing has finished.
        AppHost.idle(3000);
        idleGl(activity);
        assertEquals(Screen.LAYER, activity.editor.getScreenRouter().getCurrentScreen());
    }

    @Test
    public void firstStartShowsDiscoverWithTheFeedAndTheStartUpBanner() throws Exception {
        // A plain ACTION_MAIN with no extras is a launcher start, so neither the store nor a
        // restored project comes into play.
        MainActivity activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        AppHost.idle(1500);

        // A non-null editor and a GONE splash show that start-up completed within the 1500 ms
        // idle.
        assertNotNull(activity.editor);
        assertEquals(View.GONE, activity.splashScreen.getVisibility());
        assertEquals(Screen.DISCOVER, activity.editor.getScreenRouter().getCurrentScreen());
        RecyclerView feed = activity.findViewById(R.id.contentRV);
        // the four reviews of stubs/firestore.json
        assertEquals(4, feed.getAdapter().getItemCount());
        // With default settings the start-up banner is the message chosen. Showing it clears
        // showStartupBanner, so the next start goes on to the other choices.
        assertTrue(shownIn(activity, R.id.msgContainer) instanceof StartUpBannerFragment);
        assertFalse(settings().getBoolean("showStartupBanner"));
    }

    @Test
    public void startUpFlagsChooseTheFragmentShown() throws Exception {
        AppSettings settings = settings();
        // Turning the banner off and setting launchCount to 5 models a start past the early
        // launches, where release notes and the Movee ad take their turns.
        settings.setBoolean("showStartupBanner", false);
        settings.setInt("launchCount", 5);

        // Release notes come first and show once; they need the ad flag too.
        ActivityController<MainActivity> c = AppHost.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shownIn(c.get(), R.id.msgContainer) instanceof ReleaseNotesFragment);
        // showReleaseNotes is cleared once the notes show, so the next start with the same flags
        // falls through to the ad.
        assertFalse(settings.getBoolean("showReleaseNotes"));
        close(c);

        c = AppHost.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shownIn(c.get(), R.id.msgContainer) instanceof MoveeAdFragment);
        close(c);

        // With the ad flag off, showReleaseNotes set back to true still shows nothing. This is the
        // dependency on the ad flag stated above.
        settings.setBoolean("showMoveeAd", false);
        settings.setBoolean("showReleaseNotes", true);
        c = AppHost.start(new Intent(Intent.ACTION_MAIN));
        assertNull(shownIn(c.get(), R.id.msgContainer));
        close(c);

        // The second start asks once to rate the app.
        settings.setInt("launchCount", 1);
        c = AppHost.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shownIn(c.get(), R.id.msgContainer) instanceof MessageFragment);
        // Showing the rating prompt clears showSuggestToRateApp, which keeps it to a single
        // request.
        assertFalse(settings.getBoolean("showSuggestToRateApp"));
        close(c);
    }

    @Test
    public void firstProjectShowsTheGuideAndNextStartRestoresItWithout() throws Exception {
        // The banner and the ad are switched off so the message container is left for the
        // first-launch guide.
        settings().setBoolean("showStartupBanner", false);
        settings().setBoolean("showMoveeAd", false);
        ActivityController<MainActivity> c = AppHost.start(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = c.get();
        openTemplate(activity);
        // The first-launch guide points at the layer button once the panels have slid in.
        AppHost.idle(DisplayConstants.scaledSlideDuration + 500);
        assertTrue(shownIn(activity, R.id.msgContainer) instanceof TipOverlayFragment);
        // AppHost.describe's text must hold the guide's label in quotes, which shows that the tip
        // text itself is on screen.
        assertTrue(AppHost.describe(activity).contains("\"" + activity.getString(R.string.tapToOpenLayers) + "\""));
        // lastProject holds the open project's name after a template is opened. The restore check
        // below builds the directory from it.
        String saved = settings().getString("lastProject");
        assertFalse(saved.isEmpty());
        close(c);

        // With a project open, neither release notes nor the ad show, nor the guide again.
        settings().setBoolean("showMoveeAd", true);
        // A second launch with no extras reads lastProject and reopens that project directly on
        // the layer screen.
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        AppHost.idle(3000);
        idleGl(activity);
        assertEquals(Screen.LAYER, activity.editor.getScreenRouter().getCurrentScreen());
        // The expected directory is "projects/" + name + "/"; for example, a saved name of abc
        // gives projects/abc/.
        assertEquals("projects/" + saved + "/", activity.editor.getProjectLoader().getProjectDir());
        assertTrue(activity.editor.isImageLoaded());
        // The restored project holds exactly the one layer that the template opened with.
        assertEquals(1, activity.editor.getLayerManager().getLayers().size());
        assertNull(shownIn(activity, R.id.msgContainer));
    }

    @Test
    public void backReturnsToThePreviousScreenThenClosesTheApp() throws Exception {
        settings().setBoolean("showStartupBanner", false);
        settings().setBoolean("showMoveeAd", false);
        // Past the first launch: its guide holds back while it runs.
        settings().setBoolean("fstLaunchGuide", false);
        MainActivity activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        openTemplate(activity);
        // A null state moves straight from LAYER to BLUR, which leaves a history of BLUR, LAYER
        // and OPEN_PROJECT to unwind with back.
        activity.onAction(ActionType.GO_TO_SCREEN, Screen.BLUR, null);
        AppHost.idle(1000);
        idleGl(activity);
        assertEquals(Screen.BLUR, activity.editor.getScreenRouter().getCurrentScreen());

        // Each back press pops one screen: BLUR goes to LAYER, and the next press goes to
        // OPEN_PROJECT.
        activity.onBackPressed();
        AppHost.idle(1000);
        assertEquals(Screen.LAYER, activity.editor.getScreenRouter().getCurrentScreen());
        activity.onBackPressed();
        AppHost.idle(1000);
        assertEquals(Screen.OPEN_PROJECT, activity.editor.getScreenRouter().getCurrentScreen());
        // The activity is not finishing yet, because the screen router consumed both presses.
        assertFalse(activity.isFinishing());

        // The projects screen leaves back to the activity, which closes.
        activity.onBackPressed();
        // No idle is needed here: the press marks the activity as finishing at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodsExtraOpensTheStore() throws Exception {
        // The "goods" extra carries a product id, and its presence alone is enough to open the
        // store on start.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("goods", "unlock_all");
        ActivityController<MainActivity> c = AppHost.start(intent);
        MainActivity activity = c.get();
        // The store is attached by the end of start-up, so it is checked before any idling.
        assertTrue(shownIn(activity, R.id.storeContainer) instanceof StoreFragment);

        // Back closes the store first, which leaves storeContainer empty.
        activity.onBackPressed();
        AppHost.idle(1000);
        assertNull(shownIn(activity, R.id.storeContainer));

        // pause, newIntent and resume model a running activity receiving a new launch intent. The
        // extra must reopen the store on that path too, not only on creation.
        c.pause();
        c.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("goods", "unlock_all"));
        c.resume();
        AppHost.idle(1000);
        idleGl(activity);
        assertTrue(shownIn(activity, R.id.storeContainer) instanceof StoreFragment);
    }

    @Test
    public void pushMessageBuildsItsNotification() {
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called directly.
        ShapicalXMessagingService service = Robolectric.setupService(ShapicalXMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message has no notification payload: nothing is shown.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("goods", "unlock_all");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // The shadow counts posted notifications; it reads zero after a message with only data.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("New frames are out", "link", "https://example.com/frames"));
        // The service posts under id 0. The later "goods" push is read back from id 0 with the new
        // text, so each push replaces the previous one.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New frames are out", shadowOf(notification).getContentText());
        // No title is sent in the message, yet the title is non-empty, so the service supplies one
        // itself.
        assertFalse(shadowOf(notification).getContentTitle().toString().isEmpty());
        assertEquals(service.getString(R.string.defaultNotificationChannelID), notification.getChannelId());
        // The channel must already exist on the manager, so the service creates it when it posts.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // A "link" data value becomes an ACTION_VIEW intent on that URL.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/frames", opened.getDataString());
        // The FLAG_IMMUTABLE bit is tested by masking, because other flags may be set alongside
        // it.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        // A "goods" value instead targets MainActivity with the same extra, which
        // goodsExtraOpensTheStore shows opens the store.
        service.onMessageReceived(message("A sale", "goods", "unlock_all"));
        notification = shadowOf(manager).getNotification(0);
        assertEquals("A sale", shadowOf(notification).getContentText());
        opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("unlock_all", opened.getStringExtra("goods"));
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }

    /**
     * Builds a push with a notification payload: the gcm.n. entries give the body, and the
     * key/value pair rides along as data.
     */
    private static RemoteMessage message(String body, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", body);
        bundle.putString(key, value);
        return new RemoteMessage(bundle);
    }
}
