/*
 * Abstract generic stream type with a shared buffer size. Its final methods each wrap this
 * instance in a new object and pass it through ik.a_2.k.
 */
package xj;

public abstract class c_2<T> {
    /**
     * Reads the integer property rx2.buffer-size, defaulting to 128, and raises any value below 1
     * to 1; for example, 0 becomes 1.
     */
    static final int a = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    public static int a() {
        return a;
    }

    public final c_2<T> b() {
        return c(a(), false, true);
    }

    public final c_2<T> c(int capacity, boolean firstFlag, boolean secondFlag) {
        ek.b_2.d(capacity, "capacity");
        return ik.a_2.k(new gk.c_2<>(this, capacity, secondFlag, firstFlag, ek.a_2.c));
    }

    public final c_2<T> d() {
        return ik.a_2.k(new gk.d_2<>(this));
    }

    public final c_2<T> e() {
        return ik.a_2.k(new gk.f_2<>(this));
    }
}
