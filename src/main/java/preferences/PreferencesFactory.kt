/*
 * Opens the SharedPreferences that back app storage. It first empties a legacy plain file, then
 * returns an EncryptedSharedPreferences file whose master key is held under the default alias.
 */
package preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

object PreferencesFactory {

    @Suppress("DEPRECATION")
    fun openEncryptedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("demo-prefs", Context.MODE_PRIVATE)
            .let { old ->
                // Wipe the old unencrypted store before opening the encrypted one
                if (old.all.isNotEmpty()) {
                    // Values are cleared, not migrated, so anything in the plain file is lost.
                    old.edit().clear().apply()
                }

                // The same default alias is used on every launch, which lets the encrypted file
                // stay readable across restarts.
                val masterKey = MasterKey.Builder(application, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                // SIV encrypts key names deterministically, so lookups by name still work.
                EncryptedSharedPreferences.create(
                    application,
                    "talsazo-prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }

}
