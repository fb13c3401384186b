/*
 * Stand-in for ADAL's AuthenticationContext (ADAL is not served by Maven Central). It signs no one
 * in: every token request ends as cancelled, which ADAL reports through onError.
 */
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AuthenticationContext {

    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
    }

    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri,
                             PromptBehavior prompt, AuthenticationCallback<AuthenticationResult> callback) {
        callback.onError(new Exception("The sign-in was cancelled"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
