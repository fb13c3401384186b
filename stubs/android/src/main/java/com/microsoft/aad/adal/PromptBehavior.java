/* Stand-in for ADAL's PromptBehavior (ADAL is not served by Maven Central). */
package com.microsoft.aad.adal;

public enum PromptBehavior {
    Always
}
