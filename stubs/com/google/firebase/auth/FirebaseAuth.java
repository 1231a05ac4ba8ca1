// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served), a sign-in service:
// signing in with a provider credential signs in a local user kept in memory; no server is asked.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user = new FirebaseUser(credential.getProvider() + "-" + Integer.toHexString(credential.token.hashCode()));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
