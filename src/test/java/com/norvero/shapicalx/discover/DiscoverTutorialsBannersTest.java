/*
 * Launches MainActivity with chosen start-up flags and works the Discover feed and its chip
 * filters, offline handling and retry, the tutorials panel, the start-up banner's pages, release
 * notes and the Movee ad. start writes the flags to AppSettings before launching and stores the
 * activity in a field. The helpers find fragments by container and lists by id on that activity.
 * Assertions read view visibility, adapter counts, the intents the activity started and the flags
 * cleared after something is shown.
 */
package com.norvero.shapicalx.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.f.L.tutorialviews.TutorialsFragment;
import com.norvero.shapicalx.f.movee.MoveeAdFragment;
import com.norvero.shapicalx.f.store.StoreFragment;
import com.norvero.shapicalx.releasenotes.ReleaseNotesFragment;
import com.norvero.shapicalx.ui.startUpBanner.StartUpBannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Discover's feed and filters, the tutorials panel, and the start-up banner, release notes and
 * Movee ad.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTutorialsBannersTest {

    /**
     * Set by start. A second start in one test replaces it, and the helpers then read the new
     * activity.
     */
    private MainActivity activity;

    /**
     * The flags are written before the launch, because the activity picks its start-up message
     * from them while it starts.
     */
    private MainActivity start(boolean banner, boolean ad) throws Exception {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setBoolean("showStartupBanner", banner);
        settings.setBoolean("showMoveeAd", ad);
        // The second start would ask to rate the app over the fragment looked at.
        settings.setBoolean("showSuggestToRateApp", false);
        activity = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        return activity;
    }

    private Fragment shownIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Taps the chip whose text is given in a chip list. */
    private void tapChip(int listId, String text) throws InterruptedException {
        // Only attached children are scanned, so a chip scrolled out of the list is not found and
        // the error is thrown.
        RecyclerView chips = list(listId);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.text);
            // Matching uses contains, so the given name need only appear somewhere in the chip's
            // label.
            if (chip.getText().toString().contains(text)) {
                chip.performClick();
                AppHost.idle(500);
                return;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void discoverFeedFiltersByAppAndAuthor() throws Exception {
        start(false, false);
        AppHost.idle(1500);
        // The feed stub holds four items, and Discover shows all of them with no filter chosen.
        assertEquals(4, list(R.id.contentRV).getAdapter().getItemCount());
        // "All" and the two apps of the feed; the three authors.
        assertEquals(3, list(R.id.appsRV).getAdapter().getItemCount());
        assertEquals(3, list(R.id.usersRV).getAdapter().getItemCount());

        // Each item's holder starts its picture: the image shows, the video view does not.
        View item = list(R.id.contentRV).findViewHolderForAdapterPosition(0).itemView;
        AppHost.idle(1500);
        assertEquals(View.GONE, item.findViewById(R.id.videoContent).getVisibility());
        assertNotNull(((ImageView) item.findViewById(R.id.imageContent)).getDrawable());

        // The app chip narrows the feed from 4 to 2 items, and the author chip narrows it to 1.
        // Tapping the same author again brings back all 4, so that tap also dropped the app
        // filter.
        tapChip(R.id.appsRV, "Sample Frames");
        assertEquals(2, list(R.id.contentRV).getAdapter().getItemCount());
        tapChip(R.id.usersRV, "night_painter");
        assertEquals(1, list(R.id.contentRV).getAdapter().getItemCount());
        tapChip(R.id.usersRV, "night_painter");
        assertEquals(4, list(R.id.contentRV).getAdapter().getItemCount());

        // An author opens Instagram.
        list(R.id.contentRV).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.author).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the app
        // title's intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("instagram.com/"));
        // An app title opens its store page, by the package the apps list gives.
        list(R.id.contentRV).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("market://details?id=com.example.sample"));
    }

    @Test
    public void offlineDiscoverAsksToCheckTheConnectionAndRetryLoadsTheFeed() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that it can be restored for the retry. Setting the
        // active network to null makes the app see the device as offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        start(false, false);
        AppHost.idle(1000);
        View checkConnection = activity.findViewById(R.id.checkConnection);
        assertEquals(View.VISIBLE, checkConnection.getVisibility());
        // While offline the feed list has no adapter at all; it gets one only once the feed loads.
        assertNull(list(R.id.contentRV).getAdapter());

        shadowOf(network).setActiveNetworkInfo(online);
        activity.findViewById(R.id.retryBtn).performClick();
        AppHost.idle(1500);
        assertEquals(4, list(R.id.contentRV).getAdapter().getItemCount());
        // The retry hides the offline prompt again once the feed has loaded.
        assertEquals(View.GONE, checkConnection.getVisibility());
    }

    @Test
    public void tutorialsListAndOpenOne() throws Exception {
        start(false, false);
        // The start button, then the tips button, opens the tutorials panel in storeContainer, the
        // container the store also uses.
        activity.findViewById(R.id.startBtn).performClick();
        AppHost.idle(800);
        activity.findViewById(R.id.tipsBtn).performClick();
        AppHost.idle(2000);
        assertTrue(shownIn(R.id.storeContainer) instanceof TutorialsFragment);
        RecyclerView tutorials = list(R.id.tutorialsRV);
                View card = null;
        // The loop stops at the first child that has a normalState view; children without one give
        // null and are passed over.
        for (int i = 0; i < tutorials.getChildCount() && card == null; i++) {
            card = tutorials.getChildAt(i).findViewById(R.id.normalState);
        }
        assertNotNull(card);
        card.performClick();
        AppHost.idle(1500);
        // The card's parent holds both the folded and the expanded state.
        View expanded = ((View) card.getParent()).findViewById(R.id.expandedState);
        assertEquals(View.VISIBLE, expanded.getVisibility());

        // Back folds the card first; practice closes the panel.
        activity.onBackPressed();
        AppHost.idle(1500);
        // After back the panel is still attached; only the card folded.
        assertTrue(shownIn(R.id.storeContainer) instanceof TutorialsFragment);
        assertEquals(View.GONE, expanded.getVisibility());
        card.performClick();
        AppHost.idle(1500);
        expanded.findViewById(R.id.practiceBtn).performClick();
        AppHost.idle(800);
        assertNull(shownIn(R.id.storeContainer));
    }

    @Test
    public void startUpBannerPagesThenTheStore() throws Exception {
        // The banner flag is on and the ad is off, so the banner is the message shown.
        start(true, false);
        assertTrue(shownIn(R.id.msgContainer) instanceof StartUpBannerFragment);
        ViewPager pages = activity.findViewById(R.id.pages);
        // Each tap on the current page advances the pager. After the third tap the banner closes
        // and opens the store.
        for (int i = 0; i < 3; i++) {
            // instantiateItem at the current position returns that page's fragment, whose view
            // takes the tap.
            Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
            page.getView().performClick();
            AppHost.idle(800);
        }
        assertNull(shownIn(R.id.msgContainer));
        assertTrue(shownIn(R.id.storeContainer) instanceof StoreFragment);

        // Closing the store the banner opened shows the release notes, once.
        shownIn(R.id.storeContainer).getView().findViewById(R.id.closeBtn).performClick();
        AppHost.idle(800);
        assertNull(shownIn(R.id.storeContainer));
        assertTrue(shownIn(R.id.msgContainer) instanceof ReleaseNotesFragment);
        // Showing the notes cleared showReleaseNotes, so they do not appear again.
        assertFalse(new AppSettings(RuntimeEnvironment.getApplication()).getBoolean("showReleaseNotes"));
    }

    @Test
    public void releaseNotesThenTheMoveeAdClose() throws Exception {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        start(false, true);
        // On the first start the release notes come before the ad, even with the ad flag on.
        assertTrue(shownIn(R.id.msgContainer) instanceof ReleaseNotesFragment);
        shownIn(R.id.msgContainer).getView().findViewById(R.id.gotItBtn).performClick();
        AppHost.idle(800);
        assertNull(shownIn(R.id.msgContainer));
        // The first activity is finished before the next start, so shownIn reads the new one.
        activity.finish();

        start(false, true);
        // showReleaseNotes is now false, so this start falls through to the ad.
        assertTrue(shownIn(R.id.msgContainer) instanceof MoveeAdFragment);
        // The close button shows after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        View close = shownIn(R.id.msgContainer).getView().findViewById(R.id.closeAdBtn);
        assertEquals(View.VISIBLE, close.getVisibility());
        // "Get it" starts an ACTION_VIEW intent and clears showMoveeAd, but the ad stays until
        // close is tapped.
        shownIn(R.id.msgContainer).getView().findViewById(R.id.getItBtn).performClick();
        AppHost.idle(800);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertFalse(settings.getBoolean("showMoveeAd"));
        close.performClick();
        AppHost.idle(800);
        assertNull(shownIn(R.id.msgContainer));
    }
}
