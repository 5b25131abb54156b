// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, a sign-in service that is not
// served): one instance per app, the signed-in user in f, and a token refresh that has no service to ask.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import users.ActiveUser;

public final class FirebaseAuth {
    static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();
    /** The signed-in user, or null. */
    public ActiveUser f;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, a -> new FirebaseAuth());
    }

    /** Refreshes the user's token; no sign-in service is reachable, so the task fails. */
    public Task c(ActiveUser user) {
        return Tasks.forException(new IllegalStateException("No sign-in service to refresh the token"));
    }
}
