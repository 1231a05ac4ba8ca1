/*
 * Drives the social module's feed screens through their views under Robolectric and checks what
 * the lists show and what lands in the sn_contents, sn_likes and sn_feed collections. The helpers
 * start, feed, button, click, full and doc come from SnTestBase. Each test seeds data inside
 * start's lambda before the activity comes up. It then taps views and waits with idle so that
 * loads, navigation and writes finish before the asserts run. Lists are read back as content ids
 * through ids, paging is driven by swipeToEnd, and the share tests read the chooser's inner intent
 * through shared.
 */
package com.norvero.sixhandssocialnetwork;

import static com.norvero.shapicalx.AppHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.norvero.sixhandssocialnetwork.models.Content;
import com.norvero.sixhandssocialnetwork.ui.ContentAdapter;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.TabContentAdapter;
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab.ContentTabAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The social module's feeds, started from SnActivity: "for you" and "following" with their pages, an
 * app's feed, a user's feed, likes, deleting an own content and sharing one.
 */
@RunWith(RobolectricTestRunner.class)
public class SnFeedsTest extends SnTestBase {
    /**
     * Collects content ids in adapter order, so asserts check both which contents loaded and their
     * order. The ternary picks the cast by the adapter's type, and any adapter that is neither
     * TabContentAdapter nor ContentTabAdapter is cast to ContentAdapter.
     */
    private static List<String> ids(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (Content content : adapter instanceof TabContentAdapter ? ((TabContentAdapter) adapter).getItems()
                : adapter instanceof ContentTabAdapter ? ((ContentTabAdapter) adapter).getItems()
                : ((ContentAdapter) adapter).getItems()) {
            ids.add(content.getContentId());
        }
        return ids;
    }

    /** A content of the app app1 shown to everyone, with no likes, put into the Firestore stand-in. */
    private static void putContent(String id, String userId, String path, String type, long seconds) {
        // Sets every field a feed card reads, with a fixed thumbnail and aspect ratio 1.0. Time is
        // whole seconds with zero nanos, and these feeds list newest first, so a larger seconds
        // value puts the content nearer the top.
        put("sn_contents", id, "userId", userId, "appId", "app1", "likes", 0L, "ar", 1.0,
                "path", path, "thumbPath", "sn/thumbs/c1.png",
                "time", new Timestamp(seconds, 0), "type", type, "showInGlobalFeed", true);
    }

    /** Swipes the list to its last content. */
    private static void swipeToEnd(RecyclerView list) throws InterruptedException {
        // Twenty list heights overshoot any list shown here, so the layout reaches the last card
        // and the next page gets requested. idle(1000) gives that page time to arrive before the
        // caller reads ids.
        list.scrollBy(0, 20 * list.getHeight());
        idle(1000);
    }

    /** A tap on a profile's content grid opens the user's feed at that content: its contents list. */
    private RecyclerView openUserFeed(RecyclerView grid, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the tapped cell must already be on screen. idle(300) lets the navigation to profileFeed
        // settle before the destination check.
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        idle(300);
        assertEquals(R.id.profileFeed, fullscreen().getCurrentDestination().getId());
        return (RecyclerView) full(R.id.contentRV);
    }

    /** What the share chooser, once it opens, was asked to send. */
    private Intent shared() throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, so for about five seconds, because the share intent
        // starts asynchronously after the tap. If no chooser ever starts, assertNotNull fails.
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) {
            idle(100);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        // A chooser intent carries the wrapped send intent in EXTRA_INTENT, and that inner intent
        // is what the tests inspect.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static boolean showsLiked(View likeBtn) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so the
        // heart's state is read from the resource id rather than from pixels. Any drawable other
        // than sn_like_red counts as not liked.
        return shadowOf(((ImageView) likeBtn).getDrawable()).getCreatedFromResId() == R.drawable.sn_like_red;
    }

    @Test
    public void forYouShowsTheSeededContentsFiveThenTwo() throws Exception {
        start();
        RecyclerView list = feed(Tab.FOR_YOU);
        assertEquals(Arrays.asList("c7", "c6", "c5", "c4", "c3"), ids(list));

        swipeToEnd(list);
        assertEquals(Arrays.asList("c7", "c6", "c5", "c4", "c3", "c2", "c1"), ids(list));
        swipeToEnd(list);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void aVideoContentPlaysInTheFeed() throws Exception {
        // The video is uploaded in start's setup so it exists before the feed loads, and it is
        // deleted in finally so it does not leak into later tests. Sixty-four bytes are enough
        // because only the card's choice of view is checked.
        StorageReference video = FirebaseStorage.getInstance().getReference().child("sn/contents/v1.mp4");
        try {
            start(() -> {
                video.putStream(new ByteArrayInputStream(new byte[64]));
                putContent("v1", "u_cleo", "sn/contents/v1.mp4", "video", 1767000000L);
            });
            RecyclerView list = feed(Tab.FOR_YOU);
            // v1 is given a later time than the other contents, so it comes first.
            assertEquals("v1", ids(list).get(0));
            assertEquals(View.VISIBLE, button(list, 0, R.id.videoContent).getVisibility());
            assertEquals(View.GONE, button(list, 0, R.id.imageContent).getVisibility());
        } finally {
            video.delete();
        }
    }

    @Test
    public void followingShowsTheSignedInUsersFeedInPages() throws Exception {
        // sn_feed documents are keyed uid_contentId. Each c_i is i hours older than the base time,
        // so c1 is the newest and the order runs c1 to c8.
        start(() -> {
            // dana registered before and signed out; her feed holds the items of the users she follows,
            // newest first: c1 to c8 (c8 is not shown to everyone)
            String uid = register("dana");
            for (int i = 1; i <= 8; i++) {
                put("sn_feed", uid + "_c" + i, "ownerId", uid, "contentId", "c" + i,
                        "time", new Timestamp(1766000000L - i * 3600L, 0));
            }
            // Signing out inside the setup makes the activity start with nobody signed in, so the
            // following tab first shows the noSubscriptions placeholder.
            FirebaseAuth.getInstance().signOut();
        });
        click(activity.findViewById(R.id.followingTV));
        // The placeholder sits two parents above the RecyclerView. The same page view is checked
        // again after sign-in to see the placeholder hide.
        View page = (View) feed(Tab.FOLLOWING).getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noSubscriptions).getVisibility());

        // She signs in on the profile tab's login screen and comes back to the feed
        click(activity.findViewById(R.id.profileIcon));
        googleSignIn(tab(R.id.googleBtn), "dana-token");
        click(activity.findViewById(R.id.feedIcon));
        RecyclerView list = feed(Tab.FOLLOWING);
        assertEquals(View.GONE, page.findViewById(R.id.noSubscriptions).getVisibility());
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5"), ids(list));
        swipeToEnd(list);
        // The second page adds the last three entries, for eight in all.
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"), ids(list));
    }

    @Test
    public void aContentsAppOpensTheAppsFeed() throws Exception {
        start();
        // performClick is followed by an explicit idle(1000) so the app feed can open and load
        // before it is checked.
        button(feed(Tab.FOR_YOU), 0, R.id.appBtn).performClick();
        idle(1000);

        assertEquals(R.id.appFeedFragment, fullscreen().getCurrentDestination().getId());
        assertEquals("Sample Frames", text(full(R.id.appName)));
        RecyclerView list = (RecyclerView) full(R.id.contentRV);
        // Only contents of c7's app are listed, still newest first. Inside an app's feed the card
        // hides its app button and keeps its author button.
        assertEquals(Arrays.asList("c7", "c5", "c2"), ids(list));
        assertEquals(View.GONE, button(list, 0, R.id.appBtn).getVisibility());
        assertEquals(View.VISIBLE, button(list, 0, R.id.userBtn).getVisibility());

        click(full(R.id.backBtn));
        // Back pops the app feed and returns the fullscreen graph to its empty destination.
        assertEquals(R.id.empty, fullscreen().getCurrentDestination().getId());
    }

    @Test
    public void aLikeInAnAppsFeedWithoutSignInOpensTheLogin() throws Exception {
        start();
        button(feed(Tab.FOR_YOU), 0, R.id.appBtn).performClick();
        idle(1000);
        click(button((RecyclerView) full(R.id.contentRV), 0, R.id.likeBtn));
        assertEquals(R.id.snFullscreenLoginFragment, fullscreen().getCurrentDestination().getId());
    }

    @Test
    public void aContentsAuthorOpensTheUsersProfileAndFeed() throws Exception {
        start();
        click(button(feed(Tab.FOR_YOU), 0, R.id.userBtn));
        assertEquals(R.id.guestProfileFragment, fullscreen().getCurrentDestination().getId());
        // The author reaches the guest profile as the userId navigation argument.
        assertEquals("u_cleo", fullscreen().getCurrentBackStackEntry().getArguments().getString("userId"));
        assertEquals("cleo", text(full(R.id.userName)));

        // The profile's content grid opens the visited user's feed at the tapped content
        RecyclerView grid = (RecyclerView) full(R.id.contentRV);
        assertEquals(Arrays.asList("c7", "c6"), ids(grid));
        // Position 1 is c6. The user feed holds the same list as the grid and scrolls to the
        // tapped item, so the first visible position is 1.
        RecyclerView list = openUserFeed(grid, 1);
        assertEquals(Arrays.asList("c7", "c6"), ids(list));
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // A visited user's feed hides both the author button and the own-content settings button.
        assertEquals(View.GONE, button(list, 1, R.id.userBtn).getVisibility());
        assertEquals(View.GONE, button(list, 1, R.id.settingsBtn).getVisibility());
        button(list, 1, R.id.shareBtn).performClick();
        Intent send = shared();
        // c6 belongs to a different app than c7, so its share text starts with that app's name
        // line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Made with Sample Paint\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The app of a content there opens that app's feed of this user
        button(list, 1, R.id.appBtn).performClick();
        idle(1000);
        assertEquals(R.id.appFeedFragment, fullscreen().getCurrentDestination().getId());
        list = (RecyclerView) full(R.id.contentRV);
        // An app feed opened from a user's feed is narrowed to that user. Of cleo's c7 and c6,
        // only c6 belongs to c6's app.
        assertEquals(Arrays.asList("c6"), ids(list));
        assertEquals(View.GONE, button(list, 0, R.id.userBtn).getVisibility());
    }

    @Test
    public void aSignedInUserLikesAndUnlikes() throws Exception {
        // dana liked c6 before, so c6's heart starts red while c7's starts grey.
        start(() -> {
            String dana = register("dana");
            put("sn_likes", dana + "_c6", "userId", dana, "contentId", "c6");
        });
        String uid = uid();
        RecyclerView list = feed(Tab.FOR_YOU);
        assertTrue(showsLiked(button(list, 1, R.id.likeBtn)));
        View like = button(list, 0, R.id.likeBtn);
        TextView count = (TextView) button(list, 0, R.id.likeCount);
        assertFalse(showsLiked(like));

        // A tap turns the heart red and the count to 1, writes a uid_contentId like document and
        // raises the content's likes counter. idle(500) lets those writes land before doc reads
        // them.
        like.performClick();
        idle(500);
        assertTrue(showsLiked(like));
        assertEquals("1", count.getText().toString());
        assertTrue(doc("sn_likes", uid + "_c7").exists());
        assertEquals(1L, (long) doc("sn_contents", "c7").getLong("likes"));

        like.performClick();
        idle(500);
        assertFalse(showsLiked(like));
        assertEquals("0", count.getText().toString());
        assertFalse(doc("sn_likes", uid + "_c7").exists());

        // A second tap before the server answers the first undoes it
        like.performClick();
        like.performClick();
        idle(1000);
        assertFalse(showsLiked(like));
        assertEquals("0", count.getText().toString());
        assertFalse(doc("sn_likes", uid + "_c7").exists());
        assertEquals(0L, (long) doc("sn_contents", "c7").getLong("likes"));
    }

    /** A like without sign-in opens the login; a new user signs up there, and the feed's authors open profiles after. */
    @Test
    public void aLikeWithoutSignInOpensTheLogin() throws Exception {
        start();
        RecyclerView list = feed(Tab.FOR_YOU);
        // With nobody signed in, a like opens the fullscreen login instead.
        click(button(list, 0, R.id.likeBtn));
        assertEquals(R.id.snFullscreenLoginFragment, fullscreen().getCurrentDestination().getId());
        assertTrue(full(R.id.googleBtn).isShown());
        // The like is not applied behind the login, so the count stays 0.
        assertEquals("0", text(button(list, 0, R.id.likeCount)));

        googleSignIn(full(R.id.googleBtn), "nia-token");
        ((EditText) full(R.id.usernameField)).setText("nia");
        click(full(R.id.saveBtn));
        // A new user must choose a username first. Saving writes it to sn_users under the new uid
        // and closes the fullscreen login.
        assertEquals("nia", doc("sn_users", uid()).get("username"));
        assertEquals(R.id.empty, fullscreen().getCurrentDestination().getId());
        // Now that a user is signed in, tapping an author opens the guest profile rather than the
        // login.
        click(button(list, 0, R.id.userBtn));
        assertEquals(R.id.guestProfileFragment, fullscreen().getCurrentDestination().getId());
    }

    @Test
    public void anOwnContentIsDeletedFromTheOwnFeed() throws Exception {
        // dana owns d1 and d2, one second apart, so d2 is newer and listed first.
        start(() -> {
            String uid = register("dana");
            for (int i = 1; i <= 2; i++) {
                putContent("d" + i, uid, "sn/contents/c1.png", "image", 1765100000L + i);
            }
        });
        // The own profile's content grid opens the own feed
        click(activity.findViewById(R.id.profileIcon));
        RecyclerView grid = (RecyclerView) tab(R.id.contentRV);
        assertEquals(Arrays.asList("d2", "d1"), ids(grid));
        RecyclerView list = openUserFeed(grid, 0);
        assertEquals(Arrays.asList("d2", "d1"), ids(list));
        // Own contents show the settings button that a visited user's feed hides.
        assertEquals(View.VISIBLE, button(list, 0, R.id.settingsBtn).getVisibility());

        // The tap goes to the card's settings view. idle(300) lets the contentSettings panel
        // appear in the fullscreen host.
        button(list, 0, R.id.settings).performClick();
        idle(300);
        View settings = full(R.id.contentSettings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.findViewById(R.id.confirmBtn).performClick();
        idle(1000);
        // After confirm, d2 leaves both the list and sn_contents, the panel hides, and the
        // remaining card shows its controls again.
        assertEquals(Arrays.asList("d1"), ids(list));
        assertFalse(doc("sn_contents", "d2").exists());
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals(View.VISIBLE, button(list, 0, R.id.contentControls).getVisibility());
    }

    @Test
    public void sharingAContentSendsItsPictureAndApp() throws Exception {
        start();
        // The top card is c7. The send intent carries its app's name and store link as text and
        // its picture as a stream uri.
        button(feed(Tab.FOR_YOU), 0, R.id.shareBtn).performClick();
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Made with Sample Frames\nhttps://play.google.com/store/apps/details?id=com.example.sampleframes",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri resolves through the activity's content resolver. The picture is compared
        // byte for byte with the stored file under stubs/storage.
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/storage/sn/contents/c7.png")), in.readAllBytes());
        }
    }
}
