package preference;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PreferenceStore;

/**
 * Preference bindings of the certificate graph: the app's default shared preferences and the
 * PreferenceStore over them.
 */
public final class StoreModule {
    public static SharedPreferences provideSharedPreferences(Context context) {
        // The package name plus "_preferences" in private mode is the file that
        // PreferenceManager's default preferences use, so both read the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public PreferenceStore provideStore(SharedPreferences preferences) {
        return new PreferenceStore(preferences);
    }
}
