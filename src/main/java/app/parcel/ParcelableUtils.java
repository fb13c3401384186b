/*
 * Reads a VersionedParcelable stored inside a Bundle. fromBundle fetches a nested Bundle under the
 * given key, sets its class loader, and unwraps the ParcelImpl stored under "a".
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import androidx.versionedparcelable.VersionedParcelable;

public class ParcelableUtils {
    private ParcelableUtils() {
    }

    public static <T extends VersionedParcelable> T unwrap(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).getVersionedParcel();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    public static <T extends VersionedParcelable> T fromBundle(Bundle bundle, String str) {
        try {
            Bundle innerBundle = (Bundle) bundle.getParcelable(str);
            if (innerBundle == null) {
                return null;
            }
            // The class loader must be set before "a" is read so that its class can be resolved.
            innerBundle.setClassLoader(ParcelableUtils.class.getClassLoader());
            return unwrap(innerBundle.getParcelable("a"));
        } catch (RuntimeException e) {
            // Any runtime failure returns null instead of throwing, including a value that is not
            // a Bundle or a value under "a" that is not a ParcelImpl.
            return null;
        }
    }
}
