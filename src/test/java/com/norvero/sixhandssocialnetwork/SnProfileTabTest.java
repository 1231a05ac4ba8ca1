/*
 * Drives the profile tab and its fullscreen screens through their views under Robolectric. It
 * covers Google and Facebook sign-in, choosing a username, editing the name, bio, Instagram name
 * and photo, signing out, and following from a guest profile. Each test starts SnActivity, mostly
 * with the profile tab open, clicks views, and checks both the shown text and the sn_users or
 * sn_follows documents. Avatar uploads land as files in the avatars directory, so the files
 * present before each test are remembered and any file added during the test is deleted after it.
 */
package com.norvero.sixhandssocialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.firebase.auth.FirebaseAuth;
import com.norvero.shapicalx.AppHost;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The social module's profile tab and account jobs, started from SnActivity and done through its views. */
@RunWith(RobolectricTestRunner.class)
public class SnProfileTabTest extends SnTestBase {
    /**
     * The stubs.dir system property can move the root; otherwise the relative stubs directory is
     * used.
     */
    private static final File AVATARS = new File(System.getProperty("stubs.dir", "stubs"), "storage/sn/avatars");
    /**
     * JUnit builds a new instance for each test, so this lists the avatars present before that
     * test.
     */
    private final List<String> seededAvatars = Arrays.asList(AVATARS.list());

    @After
    public void removeUploadedAvatars() {
        // Any file not in that list, such as the uid.png that editPhotoUploadsAvatar uploads, is
        // removed so later tests see only the seeded avatars.
        for (File file : AVATARS.listFiles()) {
            if (!seededAvatars.contains(file.getName())) file.delete();
        }
    }

    /** Starts SnActivity, with "dana" signed in before (a registered user) or nobody, and opens the profile tab. */
    private void start(boolean danaSignedIn) throws Exception {
        // Registration runs in start's setup, before the activity starts, so dana is signed in
        // when the profile tab first loads.
        start(() -> {
            if (danaSignedIn) register("dana");
        });
        click(activity.findViewById(R.id.profileIcon));
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Saves right after typing, and the caller then checks either the error text or the profile
     * that follows.
     */
    private void enterUsername(String name) throws InterruptedException {
        type(tab(R.id.usernameField), name);
        click(tab(R.id.saveBtn));
    }

    @Test
    public void userSignedInBeforeSeesOwnProfile() throws Exception {
        start(true);
        assertEquals("dana", text(tab(R.id.userName)));
        assertTrue(tab(R.id.editBtn).isShown());
        // An own profile shows the edit button and hides the follow button.
        assertFalse(tab(R.id.followBtn).isShown());
    }

    @Test
    public void facebookSignInOfNewUserAsksForUsername() throws Exception {
        start(false);
        click(tab(R.id.facebookBtn));
        // The Facebook SDK starts its login for a result and puts the request in the
        // LoginFragment:Request bundle. The test takes that request out to build a matching
        // answer.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        Bundle extras = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Parcelable request = extras.getParcelable("request");
        AccessToken token = new AccessToken("fb-token", "100000000000001", "fb-user", Collections.singletonList("public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(4102444800000L), null, null);
        // The Facebook login screen's answer: a token result for its request.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // createTokenResult is not public, so it is reached by reflection. The result it builds is
        // tied to the original request, which lets the SDK accept it back.
        tokenResult.setAccessible(true);
        // The RESULT_OK answer goes back to the waiting activity, so the SDK receives the token as
        // if its login screen had finished.
        answer(Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token)));
        // The uid carries the facebook.com- prefix, and a new user lands on the username field.
        assertTrue(uid().startsWith("facebook.com-"));
        assertTrue(tab(R.id.usernameField).isShown());
    }

    @Test
    public void registeredUserSigningInSeesProfile() throws Exception {
        start(() -> {
            register("dana");
            // dana stays registered but signed out, so the tab opens at the login, and her later
            // Google sign-in finds her existing profile.
            FirebaseAuth.getInstance().signOut();
        });
        click(activity.findViewById(R.id.profileIcon));
        googleSignIn(tab(R.id.googleBtn), "dana-token");
        assertEquals("dana", text(tab(R.id.userName)));
    }

    /** A new user's Google sign-in asks for a username; an empty and a taken one are refused. */
    @Test
    public void googleSignInOfNewUserEntersUsername() throws Exception {
        start(false);
        googleSignIn(tab(R.id.googleBtn), "erin-token");
        assertTrue(uid().startsWith("google.com-"));
        assertTrue(tab(R.id.usernameField).isShown());
        // An empty username is refused with the empty-name error. anna is already taken, so the
        // same error view then shows the taken-name message.
        enterUsername("");
        assertEquals(activity.getString(R.string.sn_empty_username_error), text(tab(R.id.usernameExistsError)));
        enterUsername("anna");
        assertEquals(activity.getString(R.string.sn_username_exists_error), text(tab(R.id.usernameExistsError)));
        assertTrue(tab(R.id.usernameExistsError).isShown());
        // A free name is accepted, shown on the profile and stored in sn_users.
        enterUsername("erin");
        assertEquals("erin", text(tab(R.id.userName)));
        assertEquals("erin", doc("sn_users", uid()).get("username"));
    }

    private void openProfileEdit() throws Exception {
        // Editing needs a signed-in owner, so dana is registered before the edit screen opens.
        start(true);
        click(tab(R.id.editBtn));
    }

    @Test
    public void editName() throws Exception {
        openProfileEdit();
        // Tapping the name row opens its field. Saving updates both the edit screen and sn_users,
        // and after going back the profile tab shows the new name.
        click(full(R.id.userName));
        type(full(R.id.usernameField), "dana2");
        click(full(R.id.saveBtn));
        assertEquals("dana2", text(full(R.id.userName)));
        assertEquals("dana2", doc("sn_users", uid()).get("username"));
        click(full(R.id.backBtn));
        assertEquals("dana2", text(tab(R.id.userName)));
    }

    @Test
    public void editBio() throws Exception {
        openProfileEdit();
        click(full(R.id.bio));
        type(full(R.id.bioField), "Circles and lines");
        click(full(R.id.saveBtn));
        assertEquals("Circles and lines", doc("sn_users", uid()).get("bio"));
        click(full(R.id.backBtn));
        assertEquals("Circles and lines", text(tab(R.id.bio)));
    }

    @Test
    public void editInstagramNameRefusesTakenName() throws Exception {
        openProfileEdit();
        click(full(R.id.instagram));
        type(full(R.id.instagramField), "anna.draws");
        click(full(R.id.saveBtn));
        assertEquals(activity.getString(R.string.sn_instagram_name_exists_error), text(full(R.id.usernameExistsError)));
        // The taken name is refused before any write, so instagramName keeps its earlier value.
        assertEquals("", doc("sn_users", uid()).get("instagramName"));
        type(full(R.id.instagramField), "dana.shapes");
        click(full(R.id.saveBtn));
        assertEquals("dana.shapes", doc("sn_users", uid()).get("instagramName"));
        click(full(R.id.backBtn));
        assertEquals("dana.shapes", text(tab(R.id.instagram)));
    }

    @Test
    public void editPhotoUploadsAvatar() throws Exception {
        openProfileEdit();
        click(full(R.id.changePhotoBtn));
        File picked = File.createTempFile("picked", ".png");
        Files.copy(new File(AVATARS, "u_anna.png").toPath(), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The picker's answer is a file uri to a copy of anna's seeded avatar. answer returns the
        // request it replied to, which must be a GET_CONTENT pick.
        Intent request = answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        click(full(R.id.saveBtn));
        // The upload is saved as uid.png among the avatars, and the After hook deletes it.
        File avatar = new File(AVATARS, uid() + ".png");
        assertTrue(avatar.length() > 0);
        assertTrue(tab(R.id.editBtn).isShown());
    }

    @Test
    public void signOutShowsLogin() throws Exception {
        openProfileEdit();
        // Signing out clears the Firebase user and returns the tab to the login buttons.
        click(full(R.id.signOutBtn));
        assertTrue(tab(R.id.googleBtn).isShown());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Swiped to the "for you" feed's content at the position, its author opens the author's profile: c7 is cleo's, c5 ben's. */
    private void openAuthorsProfile(int position) throws InterruptedException {
        RecyclerView list = feed(Tab.FOR_YOU);
        // Each card fills the list's height, so scrolling that many heights brings the card at
        // position on screen. idle(500) lets the scroll settle before its author button is tapped.
        list.scrollBy(0, position * list.getHeight());
        AppHost.idle(500);
        click(button(list, position, R.id.userBtn));
    }

    @Test
    public void guestProfileFollowAndUnfollow() throws Exception {
        // Follow writes an sn_follows document keyed by the follower's uid and _u_cleo, and
        // unfollow deletes it. The button text switches with each tap.
        start(() -> register("dana"));
        openAuthorsProfile(0);
        assertEquals("cleo", text(full(R.id.userName)));
        assertFalse(full(R.id.editBtn).isShown());
        assertEquals(activity.getString(R.string.follow), text(full(R.id.followBtn)));
        click(full(R.id.followBtn));
        assertEquals(activity.getString(R.string.unfollow), text(full(R.id.followBtn)));
        assertTrue(doc("sn_follows", uid() + "_u_cleo").exists());
        click(full(R.id.followBtn));
        assertEquals(activity.getString(R.string.follow), text(full(R.id.followBtn)));
        assertFalse(doc("sn_follows", uid() + "_u_cleo").exists());
    }

    /**
     * A guest profile shows the user's contents; nobody signed in is asked to log in to follow, and after signing
     * up there the guest profile closes and the profile tab shows the new profile.
     */
    @Test
    public void guestProfileAsksNobodySignedInToLogIn() throws Exception {
        start();
        openAuthorsProfile(2);
        assertEquals("ben", text(full(R.id.userName)));
        // ben's grid holds three contents.
        assertEquals(3, ((RecyclerView) full(R.id.contentRV)).getAdapter().getItemCount());
        // With nobody signed in, the follow button is hidden and loginToFollowBtn is offered
        // instead.
        assertFalse(full(R.id.followBtn).isShown());
        click(full(R.id.loginToFollowBtn));
        googleSignIn(full(R.id.googleBtn), "erin-token");
        type(full(R.id.usernameField), "erin");
        click(full(R.id.saveBtn));
        // The username field can no longer be found, so the fullscreen login has closed.
        assertEquals(null, full(R.id.usernameField));
        assertEquals("erin", text(tab(R.id.userName)));
        // Another author's profile then shows that author.
        click(activity.findViewById(R.id.feedIcon));
        // The feed kept its scroll position at position 2, so it is scrolled two heights back to
        // the first card.
        feed(Tab.FOR_YOU).scrollBy(0, -2 * feed(Tab.FOR_YOU).getHeight());
        openAuthorsProfile(0);
        assertEquals("cleo", text(full(R.id.userName)));
    }
}
