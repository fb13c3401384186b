package signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A key that adds nothing to the disk cache key when the underlying
 * resource does not need additional signatures.
 */
public final class EmptySignature implements Key {
    /**
     * Single shared instance with no state, so Object's identity equality is enough.
     */
    private static final EmptySignature EMPTY_KEY = new EmptySignature();

    private EmptySignature() {
        // Private constructor.
    }

    public static EmptySignature getInstance() {
        return EMPTY_KEY;
    }

    /**
     * Adds no bytes, so the digest is unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
