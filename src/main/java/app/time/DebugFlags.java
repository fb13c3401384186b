/*
 * Exposes a debug flag that is the constant false, read through getDebug; nothing here changes it.
 */
package app.time;

public final class DebugFlags {
    private static final boolean DEBUG = false;

    static {
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }

    public static final boolean getDebug() {
        return DEBUG;
    }
}
