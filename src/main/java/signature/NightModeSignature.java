/*
 * Builds a cache key from two parts: the per-package version key from AppVersionSignature and the
 * night bits of the current UI mode. Switching between day and night therefore changes the key.
 * updateDiskCacheKey, equals and hashCode all use both parts.
 */
package signature;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

/**
 * Mixes in the night mode bits of the UI mode and the app version signature
 * so that cache keys change with night/day mode switching.
 */
public final class NightModeSignature implements Key {

    private final int nightMode;
    private final Key key;

    private NightModeSignature(int nightMode, Key key) {
        this.nightMode = nightMode;
        this.key = key;
    }

    // Factory Method
    public static Key create(Context context) {
        Key key = AppVersionSignature.getSignature(context);
        // The mask keeps only the night-mode bits of uiMode, so changes in the other bits of that
        // field leave the key unchanged.
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeSignature(nightMode, key);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        // ByteBuffer is big-endian by default, so the int is written as four bytes, most
        // significant first. Writing them after the version key fixes the order in which the
        // digest receives its input.
        messageDigest.update(ByteBuffer.allocate(4).putInt(nightMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NightModeSignature) {
            NightModeSignature other = (NightModeSignature) o;
            return this.nightMode == other.nightMode && this.key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.nightMode);
    }
}
