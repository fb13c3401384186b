/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK is not served by Maven Central): only the
 * members the app calls. No Facebook sign-in happens here; see LoginManager.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Claims no result; the SDK's manager passes results to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
