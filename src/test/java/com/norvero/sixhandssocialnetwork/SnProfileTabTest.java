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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvero.shapicalx.AppHost;
import com.norvero.sixhandssocialnetwork.ui.SnActivity;
import com.norvero.sixhandssocialnetwork.ui.SnMainFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.LoginDirections;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The social module's profile tab and account jobs, started from SnActivity and done through its views. */
@RunWith(RobolectricTestRunner.class)
public class SnProfileTabTest {
    private static final File AVATARS = new File(System.getProperty("stubs.dir", "stubs"), "storage/sn/avatars");
    private final List<String> seededAvatars = Arrays.asList(AVATARS.list());
    private SnActivity activity;

    @After
    public void removeUploadedAvatars() {
        for (File file : AVATARS.listFiles()) {
            if (!seededAvatars.contains(file.getName())) file.delete();
        }
    }

    /** Starts SnActivity, with "dana" signed in before (a registered user) or nobody, and opens the profile tab. */
    private void start(boolean danaSignedIn) throws Exception {
        activity = AppHost.startSocial(() -> {
            if (!danaSignedIn) return;
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("dana-token", null));
            Map<String, Object> dana = new HashMap<>();
            dana.put("username", "dana");
            dana.put("bio", "");
            dana.put("instagramName", "");
            dana.put("role", "user");
            users().document(uid()).set(dana);
        }).get();
        click(activity.findViewById(R.id.profileIcon));
    }

    private static com.google.firebase.firestore.CollectionReference users() {
        return FirebaseFirestore.getInstance().collection("sn_users");
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static Map<String, Object> doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().getData();
    }

    /** A view of the profile tab. */
    private View tab(int id) {
        return activity.findViewById(R.id.profileNavHostFragment).findViewById(id);
    }

    /** A view of the screen shown over both tabs. */
    private View full(int id) {
        return activity.findViewById(R.id.fullscreenNavHostFragment).findViewById(id);
    }

    private static void click(View view) throws InterruptedException {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        AppHost.idle(700);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The next screen SnActivity started for a result answers with data, as the device's screen would. */
    private Intent answer(int resultCode, Intent data) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        AppHost.idle(1000);
        return started.intent;
    }

    /** The Google sign-in screen, opened by the button, returns the account with its ID token. */
    private void googleSignIn(View button, String idToken) throws Exception {
        click(button);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"" + idToken
                + "\",\"expirationTime\":4102444800,\"grantedScopes\":[],\"obfuscatedIdentifier\":\"" + idToken + "\"}");
        answer(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    private void enterUsername(String name) throws InterruptedException {
        type(tab(R.id.usernameField), name);
        click(tab(R.id.saveBtn));
    }

    @Test
    public void userSignedInBeforeSeesOwnProfile() throws Exception {
        start(true);
        assertEquals("dana", text(tab(R.id.userName)));
        assertTrue(tab(R.id.editBtn).isShown());
        assertFalse(tab(R.id.followBtn).isShown());
    }

    @Test
    public void googleSignInOfNewUserAsksForUsername() throws Exception {
        start(false);
        googleSignIn(tab(R.id.googleBtn), "erin-token");
        assertTrue(uid().startsWith("google.com-"));
        assertTrue(tab(R.id.usernameField).isShown());
    }

    @Test
    public void facebookSignInOfNewUserAsksForUsername() throws Exception {
        start(false);
        click(tab(R.id.facebookBtn));
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        Bundle extras = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Parcelable request = extras.getParcelable("request");
        AccessToken token = new AccessToken("fb-token", "100000000000001", "fb-user", Collections.singletonList("public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(4102444800000L), null, null);
        // The Facebook login screen's answer: a token result for its request.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        answer(Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token)));
        assertTrue(uid().startsWith("facebook.com-"));
        assertTrue(tab(R.id.usernameField).isShown());
    }

    @Test
    public void registeredUserSigningInSeesProfile() throws Exception {
        start(false);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("dana-token", null));
        Map<String, Object> dana = new HashMap<>();
        dana.put("username", "dana");
        users().document(uid()).set(dana);
        FirebaseAuth.getInstance().signOut();
        googleSignIn(tab(R.id.googleBtn), "dana-token");
        assertEquals("dana", text(tab(R.id.userName)));
    }

    @Test
    public void enterUsernameRefusesEmptyAndTakenNames() throws Exception {
        start(false);
        googleSignIn(tab(R.id.googleBtn), "erin-token");
        enterUsername("");
        assertEquals(activity.getString(R.string.sn_empty_username_error), text(tab(R.id.usernameExistsError)));
        enterUsername("anna");
        assertEquals(activity.getString(R.string.sn_username_exists_error), text(tab(R.id.usernameExistsError)));
        assertTrue(tab(R.id.usernameExistsError).isShown());
        enterUsername("erin");
        assertEquals("erin", text(tab(R.id.userName)));
        assertEquals("erin", doc("sn_users", uid()).get("username"));
    }

    private void openProfileEdit() throws Exception {
        start(true);
        click(tab(R.id.editBtn));
    }

    @Test
    public void editName() throws Exception {
        openProfileEdit();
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
        Intent request = answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        click(full(R.id.saveBtn));
        File avatar = new File(AVATARS, uid() + ".png");
        assertTrue(avatar.length() > 0);
        assertTrue(tab(R.id.editBtn).isShown());
    }

    @Test
    public void signOutShowsLogin() throws Exception {
        openProfileEdit();
        click(full(R.id.signOutBtn));
        assertTrue(tab(R.id.googleBtn).isShown());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    private void openGuestProfile(String userId) throws InterruptedException {
        SnMainFragment.Companion.getInstance().fullscreenNavController.navigate(LoginDirections.Companion.toProfile(userId));
        AppHost.idle(1000);
    }

    @Test
    public void guestProfileFollowAndUnfollow() throws Exception {
        start(true);
        openGuestProfile("u_cleo");
        assertEquals("cleo", text(full(R.id.userName)));
        assertFalse(full(R.id.editBtn).isShown());
        assertEquals(activity.getString(R.string.follow), text(full(R.id.followBtn)));
        click(full(R.id.followBtn));
        assertEquals(activity.getString(R.string.unfollow), text(full(R.id.followBtn)));
        assertTrue(FirebaseFirestore.getInstance().collection("sn_follows").document(uid() + "_u_cleo").get().getResult().exists());
        click(full(R.id.followBtn));
        assertEquals(activity.getString(R.string.follow), text(full(R.id.followBtn)));
        assertFalse(FirebaseFirestore.getInstance().collection("sn_follows").document(uid() + "_u_cleo").get().getResult().exists());
    }

    /**
     * A guest profile shows the user's contents; nobody signed in is asked to log in to follow, and after signing
     * up there the guest profile closes and the profile tab shows the new profile.
     */
    @Test
    public void guestProfileAsksNobodySignedInToLogIn() throws Exception {
        start(false);
        openGuestProfile("u_ben");
        assertEquals("ben", text(full(R.id.userName)));
        assertEquals(3, ((RecyclerView) full(R.id.contentRV)).getAdapter().getItemCount());
        assertFalse(full(R.id.followBtn).isShown());
        click(full(R.id.loginToFollowBtn));
        googleSignIn(full(R.id.googleBtn), "erin-token");
        type(full(R.id.usernameField), "erin");
        click(full(R.id.saveBtn));
        assertEquals(null, full(R.id.usernameField));
        assertEquals("erin", text(tab(R.id.userName)));
    }
}
