/*
 * Wraps any non-null object as a cache key. The digest receives the bytes of its toString in the
 * Key CHARSET, while equals and hashCode defer to the wrapped object.
 */
package signature;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Key;

/**
 * A data object to uniquely identify a resource using a given object.
 */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, so the other methods call the wrapped object's methods without
        // checking it.
        this.object =
                Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key depends on toString, while equals uses the object's equals, so the two can
        // disagree for objects that are equal but print differently.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
