// Stand-in for the PersistentCookieJar library (JitPack only, not served by Maven Central):
// written from the app's calls. A cookie jar that can drop its session cookies or all cookies.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the cookies that only live for the session and reloads the persisted ones. */
    void clearSession();

    /** Drops every cookie, in memory and persisted. */
    void clear();
}
