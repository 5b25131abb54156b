/*
 * Wraps the googleid builder so callers get a CredentialOption straight from four settings.
 */
package app.signin;

import androidx.credentials.CredentialOption;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;

/**
 * Credential option asking for a Google ID token; the googleid library's option supplies its request data.
 */
public final class GoogleIdOption extends CredentialOption {
    public GoogleIdOption(boolean filterByAuthorizedAccounts, boolean autoSelectEnabled, String serverClientId, String nonce) {
        // The public constructor builds a GetGoogleIdOption from the four arguments and passes it
        // to the private one, which copies its type, request and candidate data, provider rules
        // and priority hint into the CredentialOption base.
        this(new GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                .setAutoSelectEnabled(autoSelectEnabled).setServerClientId(serverClientId).setNonce(nonce).build());
    }

    private GoogleIdOption(GetGoogleIdOption option) {
        super(option.getType(), option.getRequestData(), option.getCandidateQueryData(), option.isSystemProviderRequired(),
                option.isAutoSelectAllowed(), option.getAllowedProviders(), option.getTypePriorityHint());
    }
}
