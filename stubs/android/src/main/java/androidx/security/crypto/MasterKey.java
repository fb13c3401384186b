// Stand-in for androidx.security:security-crypto (Google Maven only, not served by Maven Central):
// written from the app's calls. The key is only named here; nothing is created in a key store.
package androidx.security.crypto;

import android.content.Context;

public final class MasterKey {
    public static final String DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_";

    public enum KeyScheme { AES256_GCM }

    private final String alias;

    private MasterKey(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public static final class Builder {
        private final String alias;

        public Builder(Context context, String alias) {
            this.alias = alias;
        }

        /**
         * Ignored here; the library builds the key with it.
         */
        public Builder setKeyScheme(KeyScheme keyScheme) {
            return this;
        }

        public MasterKey build() {
            return new MasterKey(alias);
        }
    }
}
