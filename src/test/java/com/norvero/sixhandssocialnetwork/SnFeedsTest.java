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
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvero.shapicalx.AppHost;
import com.norvero.sixhandssocialnetwork.models.Content;
import com.norvero.sixhandssocialnetwork.ui.ContentAdapter;
import com.norvero.sixhandssocialnetwork.ui.SnActivity;
import com.norvero.sixhandssocialnetwork.ui.SnMainFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.TabContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The social module's feeds, started from SnActivity: "for you" and "following" with their pages, an
 * app's feed, a user's feed, likes, deleting an own content and sharing one.
 */
@RunWith(RobolectricTestRunner.class)
public class SnFeedsTest {
    private SnActivity activity;

    private void start() throws Exception {
        activity = AppHost.startSocial().get();
    }

    private NavController fullscreen() {
        return Navigation.findNavController(activity, R.id.fullscreenNavHostFragment);
    }

    private View fullscreenView() {
        return activity.findViewById(R.id.fullscreenNavHostFragment);
    }

    /** The contents list of the feed's page for the tab. */
    private RecyclerView feed(Tab tab) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.tabVP)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(tab.ordinal()).itemView.findViewById(R.id.contentRV);
    }

    private static List<String> ids(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (Content content : adapter instanceof TabContentAdapter
                ? ((TabContentAdapter) adapter).getItems() : ((ContentAdapter) adapter).getItems()) {
            ids.add(content.getContentId());
        }
        return ids;
    }

    private static View button(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Swipes the list to its last content. */
    private static void swipeToEnd(RecyclerView list) throws InterruptedException {
        list.scrollBy(0, 20 * list.getHeight());
        idle(1000);
    }

    private static void put(String collection, String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) map.put((String) fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(map);
    }

    private static DocumentSnapshot get(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    /** A registered user: the sign-in service's user for a Google token, with its document on the server. */
    private static String account(String name) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(name + "-token", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        put("sn_users", uid, "username", name, "bio", "", "instagramName", "", "role", "user");
        return uid;
    }

    /** The module's silent sign-in, as on a start with the account signed in, loads the user. */
    private static void signIn() throws InterruptedException {
        ServiceLocator.INSTANCE.getAppData().auth();
        idle(1500);
    }

    /** Screens other branches build (login, profile) stand as empty screens where they are not built. */
    private static void standInForScreensNotBuilt() {
        SnMainFragment main = SnMainFragment.Companion.getInstance();
        main.getChildFragmentManager().findFragmentById(R.id.fullscreenNavHostFragment).getChildFragmentManager()
                .setFragmentFactory(new FragmentFactory() {
                    @Override
                    public Fragment instantiate(ClassLoader loader, String className) {
                        try {
                            return super.instantiate(loader, className);
                        } catch (Fragment.InstantiationException e) {
                            return new Fragment();
                        }
                    }
                });
    }

    /** What the share chooser, once it opens, was asked to send. */
    private Intent shared() throws InterruptedException {
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) {
            idle(100);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static boolean showsLiked(View likeBtn) {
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
    public void followingShowsTheSignedInUsersFeedInPages() throws Exception {
        start();
        activity.findViewById(R.id.followingTV).performClick();
        idle(1000);
        View page = (View) feed(Tab.FOLLOWING).getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noSubscriptions).getVisibility());

        String uid = account("dana");
        // The items of the users dana follows, newest first: c1 to c8 (c8 is not shown to everyone)
        for (int i = 1; i <= 8; i++) {
            put("sn_feed", uid + "_c" + i, "ownerId", uid, "contentId", "c" + i,
                    "time", new Timestamp(1766000000L - i * 3600L, 0));
        }
        signIn();
        RecyclerView list = feed(Tab.FOLLOWING);
        assertEquals(View.GONE, page.findViewById(R.id.noSubscriptions).getVisibility());
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5"), ids(list));
        swipeToEnd(list);
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8"), ids(list));
    }

    @Test
    public void aContentsAppOpensTheAppsFeed() throws Exception {
        start();
        button(feed(Tab.FOR_YOU), 0, R.id.appBtn).performClick();
        idle(1000);

        assertEquals(R.id.appFeedFragment, fullscreen().getCurrentDestination().getId());
        assertEquals("Sample Frames", ((TextView) fullscreenView().findViewById(R.id.appName)).getText().toString());
        RecyclerView list = fullscreenView().findViewById(R.id.contentRV);
        assertEquals(Arrays.asList("c7", "c5", "c2"), ids(list));
        assertEquals(View.GONE, button(list, 0, R.id.appBtn).getVisibility());
        assertEquals(View.VISIBLE, button(list, 0, R.id.userBtn).getVisibility());

        fullscreenView().findViewById(R.id.backBtn).performClick();
        idle(500);
        assertEquals(R.id.empty, fullscreen().getCurrentDestination().getId());
    }

    @Test
    public void aContentsAuthorOpensTheUsersProfileAndFeed() throws Exception {
        start();
        standInForScreensNotBuilt();
        button(feed(Tab.FOR_YOU), 0, R.id.userBtn).performClick();
        idle(500);
        assertEquals(R.id.guestProfileFragment, fullscreen().getCurrentDestination().getId());
        assertEquals("u_cleo", fullscreen().getCurrentBackStackEntry().getArguments().getString("userId"));

        // The profile's content grid opens the visited user's feed at the tapped content
        ServiceLocator.INSTANCE.login("u_cleo");
        Bundle args = new Bundle();
        args.putInt("contentPosition", 1);
        fullscreen().navigate(R.id.guestProfileToProfileFeed, args);
        idle(1000);
        RecyclerView list = fullscreenView().findViewById(R.id.contentRV);
        assertEquals(Arrays.asList("c7", "c6"), ids(list));
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, button(list, 1, R.id.userBtn).getVisibility());
        assertEquals(View.GONE, button(list, 1, R.id.settingsBtn).getVisibility());
        button(list, 1, R.id.shareBtn).performClick();
        Intent send = shared();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Made with Sample Paint\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The app of a content there opens that app's feed of this user
        button(list, 1, R.id.appBtn).performClick();
        idle(1000);
        assertEquals(R.id.appFeedFragment, fullscreen().getCurrentDestination().getId());
        list = fullscreenView().findViewById(R.id.contentRV);
        assertEquals(Arrays.asList("c6"), ids(list));
        assertEquals(View.GONE, button(list, 0, R.id.userBtn).getVisibility());
    }

    @Test
    public void aSignedInUserLikesAndUnlikes() throws Exception {
        start();
        String uid = account("dana");
        put("sn_likes", uid + "_c6", "userId", uid, "contentId", "c6");
        signIn();
        RecyclerView list = feed(Tab.FOR_YOU);
        assertTrue(showsLiked(button(list, 1, R.id.likeBtn)));
        View like = button(list, 0, R.id.likeBtn);
        TextView count = (TextView) button(list, 0, R.id.likeCount);
        assertFalse(showsLiked(like));

        like.performClick();
        idle(500);
        assertTrue(showsLiked(like));
        assertEquals("1", count.getText().toString());
        assertTrue(get("sn_likes", uid + "_c7").exists());
        assertEquals(1L, (long) get("sn_contents", "c7").getLong("likes"));

        like.performClick();
        idle(500);
        assertFalse(showsLiked(like));
        assertEquals("0", count.getText().toString());
        assertFalse(get("sn_likes", uid + "_c7").exists());

        // A second tap before the server answers the first undoes it
        like.performClick();
        like.performClick();
        idle(1000);
        assertFalse(showsLiked(like));
        assertEquals("0", count.getText().toString());
        assertFalse(get("sn_likes", uid + "_c7").exists());
        assertEquals(0L, (long) get("sn_contents", "c7").getLong("likes"));
    }

    @Test
    public void aLikeWithoutSignInOpensTheLogin() throws Exception {
        start();
        standInForScreensNotBuilt();
        RecyclerView list = feed(Tab.FOR_YOU);
        button(list, 0, R.id.likeBtn).performClick();
        idle(500);
        assertEquals(R.id.snFullscreenLoginFragment, fullscreen().getCurrentDestination().getId());
        assertEquals("0", ((TextView) button(list, 0, R.id.likeCount)).getText().toString());
    }

    @Test
    public void anOwnContentIsDeletedFromTheOwnFeed() throws Exception {
        start();
        String uid = account("dana");
        for (int i = 1; i <= 2; i++) {
            put("sn_contents", "d" + i, "userId", uid, "appId", "app1", "likes", 0L, "ar", 1.0,
                    "path", "sn/contents/c1.png", "thumbPath", "sn/thumbs/c1.png",
                    "time", new Timestamp(1765100000L + i, 0), "type", "image", "showInGlobalFeed", true);
        }
        signIn();
        // The own profile's content grid opens the own feed
        fullscreen().navigate(R.id.emptyToProfileFeed);
        idle(1000);
        RecyclerView list = fullscreenView().findViewById(R.id.contentRV);
        assertEquals(Arrays.asList("d2", "d1"), ids(list));
        assertEquals(View.VISIBLE, button(list, 0, R.id.settingsBtn).getVisibility());

        button(list, 0, R.id.settings).performClick();
        idle(300);
        View settings = fullscreenView().findViewById(R.id.contentSettings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.findViewById(R.id.confirmBtn).performClick();
        idle(1000);
        assertEquals(Arrays.asList("d1"), ids(list));
        assertFalse(get("sn_contents", "d2").exists());
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals(View.VISIBLE, button(list, 0, R.id.contentControls).getVisibility());
    }

    @Test
    public void sharingAContentSendsItsPictureAndApp() throws Exception {
        start();
        button(feed(Tab.FOR_YOU), 0, R.id.shareBtn).performClick();
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Made with Sample Frames\nhttps://play.google.com/store/apps/details?id=com.example.sampleframes",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/storage/sn/contents/c7.png")), in.readAllBytes());
        }
    }
}
