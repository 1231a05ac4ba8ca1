package com.norvero.sixhandssocialnetwork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvero.shapicalx.AppHost;
import com.norvero.sixhandssocialnetwork.ui.SnActivity;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab;

import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * What the social module's tests share: SnActivity started as on a device, with the servers' state a test
 * sets up before; its screens' views; the sign-in screen's answer; the Firestore stand-in's documents.
 */
abstract class SnTestBase {
    protected SnActivity activity;

    /** Starts SnActivity after the servers' state is set up (see {@link AppHost#startSocial(Runnable)}). */
    protected void start(Runnable serverState) throws Exception {
        activity = AppHost.startSocial(serverState).get();
    }

    protected void start() throws Exception {
        start(() -> { });
    }

    /**
     * Server state: a registered user, the sign-in service's user for the Google token "NAME-token" with
     * its user document, signed in (as on a device where the user signed in before). Returns the uid.
     */
    protected static String register(String name) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(name + "-token", null));
        put("sn_users", uid(), "username", name, "bio", "", "instagramName", "", "role", "user");
        return uid();
    }

    protected static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static void put(String collection, String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) map.put((String) fields[i], fields[i + 1]);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(map);
    }

    protected static DocumentSnapshot doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    protected NavController fullscreen() {
        return Navigation.findNavController(activity, R.id.fullscreenNavHostFragment);
    }

    /** A view of the screen shown over both tabs. */
    protected View full(int id) {
        return activity.findViewById(R.id.fullscreenNavHostFragment).findViewById(id);
    }

    /** A view of the profile tab. */
    protected View tab(int id) {
        return activity.findViewById(R.id.profileNavHostFragment).findViewById(id);
    }

    /** The contents list of the feed's page for the tab. */
    protected RecyclerView feed(Tab tab) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.tabVP)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(tab.ordinal()).itemView.findViewById(R.id.contentRV);
    }

    /** A view of the list's item at the position. */
    protected static View button(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A user's tap on a view that shows. */
    protected static void click(View view) throws InterruptedException {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        AppHost.idle(700);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The next screen SnActivity started for a result answers with data, as the device's screen would. */
    protected Intent answer(int resultCode, Intent data) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        AppHost.idle(1000);
        return started.intent;
    }

    /** The Google sign-in screen, opened by the button, returns the account with its ID token. */
    protected void googleSignIn(View button, String idToken) throws Exception {
        click(button);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"" + idToken
                + "\",\"expirationTime\":4102444800,\"grantedScopes\":[],\"obfuscatedIdentifier\":\"" + idToken + "\"}");
        answer(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }
}
