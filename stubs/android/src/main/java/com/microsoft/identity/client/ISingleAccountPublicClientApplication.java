/* Stand-in for MSAL's ISingleAccountPublicClientApplication. */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * MSAL's also has signIn and getCurrentAccountAsync.
 */
public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    void acquireToken(AcquireTokenParameters parameters);

    void signOut(SignOutCallback callback);

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }
}
