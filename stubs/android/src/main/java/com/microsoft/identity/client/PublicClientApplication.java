/*
 * Stand-in for MSAL's PublicClientApplication (MSAL is not served by Maven Central). The client it
 * creates signs no one in: every token request ends as cancelled, and signing out always succeeds.
 */
package com.microsoft.identity.client;

import android.content.Context;

import java.io.File;

public final class PublicClientApplication {

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(
            Context context, File configFile,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        // The config file is ignored here; MSAL reads it.
        listener.onCreated(new ISingleAccountPublicClientApplication() {
            @Override
            public void acquireToken(AcquireTokenParameters parameters) {
                if (parameters.getCallback() != null) {
                    parameters.getCallback().onCancel();
                }
            }

            @Override
            public void signOut(SignOutCallback callback) {
                callback.onSignOut();
            }
        });
    }
}
