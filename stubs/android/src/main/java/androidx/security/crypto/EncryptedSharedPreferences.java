// Stand-in for androidx.security:security-crypto (Google Maven only, not served by Maven Central):
// written from the app's calls. create() opens the named preferences file as plain private
// SharedPreferences: keys and values are stored unencrypted.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedSharedPreferences {
    public enum PrefKeyEncryptionScheme { AES256_SIV }

    public enum PrefValueEncryptionScheme { AES256_GCM }

    private EncryptedSharedPreferences() {}

    public static SharedPreferences create(Context context, String fileName, MasterKey masterKey,
            PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme) {
        // MasterKey and both schemes are ignored here.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
