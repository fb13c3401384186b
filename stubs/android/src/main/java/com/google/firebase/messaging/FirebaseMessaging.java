/*
 * Stand-in for Firebase Cloud Messaging (Firebase is not served by Maven Central). Without the push
 * service there is no device token: asking for one fails, so nothing gets registered for pushes.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IllegalStateException("No push service on this device"));
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
