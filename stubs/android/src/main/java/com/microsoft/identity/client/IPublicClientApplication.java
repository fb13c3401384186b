/* Stand-in for MSAL's IPublicClientApplication. */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Unlike MSAL's, declares no token calls.
 */
public interface IPublicClientApplication {

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
