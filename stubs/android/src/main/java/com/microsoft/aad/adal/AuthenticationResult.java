/* Stand-in for ADAL's AuthenticationResult: the tokens of a finished sign-in. */
package com.microsoft.aad.adal;

public final class AuthenticationResult {
    private final String accessToken;
    private final String idToken;

    public AuthenticationResult(String accessToken, String idToken) {
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
