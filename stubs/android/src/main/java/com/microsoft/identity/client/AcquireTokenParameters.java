/* Stand-in for MSAL's AcquireTokenParameters: what a token request asks for and whom it answers. */
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;

/**
 * Scopes, prompt and activity are dropped and only the callback is kept, unlike MSAL, whose
 * parameters carry them all.
 */
public final class AcquireTokenParameters {
    private final AuthenticationCallback callback;

    private AcquireTokenParameters(AuthenticationCallback callback) {
        this.callback = callback;
    }

    public AuthenticationCallback getCallback() {
        return callback;
    }

    public static final class Builder {
        private AuthenticationCallback callback;

        public Builder withScopes(List<String> scopes) {
            return this;
        }

        public Builder withOtherScopesToAuthorize(List<String> scopes) {
            return this;
        }

        public Builder withPrompt(Prompt prompt) {
            return this;
        }

        public Builder startAuthorizationFromActivity(Activity activity) {
            return this;
        }

        public Builder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenParameters build() {
            return new AcquireTokenParameters(callback);
        }
    }
}
