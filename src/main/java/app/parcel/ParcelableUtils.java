package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import app.parcel.b_2;

public class ParcelableUtils {
    private ParcelableUtils() {
    }

    /**
     * Only ParcelImpl is accepted; any other parcelable, or null, throws IllegalArgumentException.
     */
    public static <T extends b_2> T unwrap(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).a();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    public static <T extends b_2> T fromBundle(Bundle bundle, String str) {
        try {
            Bundle innerBundle = (Bundle) bundle.getParcelable(str);
            if (innerBundle == null) {
                return null;
            }
            // Set before reading the nested entry so its class can be resolved.
            innerBundle.setClassLoader(ParcelableUtils.class.getClassLoader());
            return unwrap(innerBundle.getParcelable("a"));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
