package signature;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import l4.k_2;
import q3.b_2;

/**
 * Mixes in the night mode bits of the UI mode and the app version signature
 * so that cache keys change with night/day mode switching.
 */
public final class NightModeSignature implements b_2 {

    /**
     * Only the UI_MODE_NIGHT_MASK bits of uiMode are kept, so other mode bits never alter the key.
     */
    private final int nightMode;
    private final b_2 key;

    private NightModeSignature(int nightMode, b_2 key) {
        this.nightMode = nightMode;
        this.key = key;
    }

    // Factory Method
    public static b_2 create(Context context) {
        b_2 key = AppVersionSignature.getSignature(context);
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeSignature(nightMode, key);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Writes the version key first, then nightMode as 4 big-endian bytes. Changing this order
        // changes every digest and orphans existing entries.
        key.b(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(nightMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NightModeSignature) {
            NightModeSignature other = (NightModeSignature) o;
            // Must compare the same two fields that hashCode combines.
            return this.nightMode == other.nightMode && this.key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return k_2.o(this.key, this.nightMode);
    }
}
