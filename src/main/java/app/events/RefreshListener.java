/*
 * Handles the result of a credential request made for one MainActivity: a Google ID token
 * credential yields its token for dispatch on the UI thread, while other credential types and
 * errors are only logged, with errors also shown as a toast.
 */
package app.events;

import android.util.Log;
import android.widget.Toast;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import app.measurement.work.DispatchRunnable;
import callbacks.FutureHandler;
import holders.ActivityHolder;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.idGame.game.MainActivity;

/**
 * Callback of the Google sign-in: posts the ID token to the page, or logs the failure and shows it.
 */
public final class RefreshListener implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GetCredentialResponse response) {
        Credential credential = response.getCredential();
        // Any other credential type stops here after logging, so no token is dispatched.
        if (!GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            Log.e("MainActivity", "Unexpected type of credential: " + credential.getType());
            return;
        }
        String token = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
        // The ActivityHolder ties the handler to both the activity and this listener before the
        // runnable carrying the token is posted to the UI thread.
        FutureHandler futureHandler = new FutureHandler(4, false);
        futureHandler.owner = new ActivityHolder(activity, this);
        activity.runOnUiThread(new DispatchRunnable(futureHandler, token, 4, false));
    }

    @Override
    public void onError(GetCredentialException e) {
        // The toast shows the exception's message text, which appears as "null" when the exception
        // has no message.
        Log.e("MainActivity", "Google sign-in failed", e);
        Toast.makeText(activity, "Google sign-in failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
