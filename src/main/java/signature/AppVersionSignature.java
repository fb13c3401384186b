package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * Creates and caches one key per package name, based on the app's version code.
 */
public final class AppVersionSignature {
    private static final String TAG = "AppVersionSignature";

    /**
     * Shared by all callers and never cleared, so each package name keeps one key for the life of
     * the process.
     */
    private static final ConcurrentMap<String, Key> PACKAGE_NAME_TO_KEY =
            new ConcurrentHashMap<>();

    private static PackageInfo getPackageInfo(Context context) {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    // Falls back to a random value when the package info is unavailable
    private static String getVersionCode(PackageInfo packageInfo) {
        // A random UUID keeps the key stable within one process, because it is memoized. Entries
        // cached in earlier runs never match it.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns a signature that is based on the version code of the current application.
     * The signature is memoized for each unique package name on device.
     */
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key signature = PACKAGE_NAME_TO_KEY.get(packageName);
        if (signature == null) {
            signature = createSignature(context);
            // Two threads may both miss and create a key. putIfAbsent keeps the first one stored,
            // and the loser returns that one, so all callers share one instance.
            Key existing = PACKAGE_NAME_TO_KEY.putIfAbsent(packageName, signature);
            if (existing != null) {
                signature = existing;
            }
        }
        return signature;
    }

    private static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String versionCode = getVersionCode(packageInfo);
        return new ObjectKey(versionCode);
    }
}
