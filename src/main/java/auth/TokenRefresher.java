package auth;

import com.google.android.gms.common.logging.Logger;

/** Refreshes the signed-in user's token (through DispatchRunnable id 26). */
public final class TokenRefresher {
    /**
     * Tag and prefix of this class's log messages.
     */
    public static final Logger log = new Logger("TokenRefresher", "FirebaseAuth:");
}
