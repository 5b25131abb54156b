package apps;

import com.google.firebase.FirebaseApp;

public final class KeyResolver {
    /** The Firebase app of that name; IllegalStateException when there is none. */
    public static FirebaseApp resolve(String name) {
        return FirebaseApp.getInstance(name);
    }
}
