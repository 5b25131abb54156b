// Stand-in for Google's credential provider (Play services sign-in), which is not rebuilt: the app's
// CredentialManager finds it through the provider key in the manifest. It answers "no credential"
// unless a caller has given it one.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    /** The credential the user would pick; null when the device has none. */
    public static Credential credential;

    public CredentialProviderPlayServicesImpl(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Always true here, whereas the library's provider checks whether Google Play services is
        // available on the device.
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Credential picked = credential;
        executor.execute(() -> {
            if (picked == null) callback.onError(new NoCredentialException("No credentials available"));
            else callback.onResult(new GetCredentialResponse(picked));
        });
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Every request fails here, whereas the library's provider can save passwords and
        // passkeys.
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Saving credentials is not supported")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success without clearing any state.
        executor.execute(() -> callback.onResult(null));
    }
}
