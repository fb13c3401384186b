package signature;

import java.security.MessageDigest;

import l4.j_2;
import q3.b_2;

/**
 * A data object to uniquely identify a resource using a given object.
 */
public final class ObjectKey implements b_2 {
    private final Object object;

    public ObjectKey(Object object) {
        this.object =
                j_2.d(object);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // The digest depends on toString(), while equality depends on equals(). Objects equal by
        // one but not the other give mismatched keys.
        messageDigest.update(object.toString().getBytes(b_2.a));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Delegates to the wrapped object's equals, consistent with hashCode below.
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
