/* Stand-in for ADAL's AuthenticationCallback: a token request's success or error. */
package com.microsoft.aad.adal;

public interface AuthenticationCallback<T> {

    void onSuccess(T result);

    void onError(Exception exc);
}
