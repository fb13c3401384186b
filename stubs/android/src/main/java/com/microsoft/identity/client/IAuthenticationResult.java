/* Stand-in for MSAL's IAuthenticationResult: the access token of a finished sign-in. */
package com.microsoft.identity.client;

public interface IAuthenticationResult {

    String getAccessToken();
}
