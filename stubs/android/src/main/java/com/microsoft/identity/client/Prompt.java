/* Stand-in for MSAL's Prompt (MSAL is not served by Maven Central). */
package com.microsoft.identity.client;

public enum Prompt {
    LOGIN,
    SELECT_ACCOUNT
}
