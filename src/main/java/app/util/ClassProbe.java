package app.util;

import fx.g_2;

/**
 * Reads a value from a class that may be missing at runtime.
 */
public final class ClassProbe {

    /**
     * Returns the string representation of {@code g_2.g}, or {@code null}
     * if the class is not available.
     */
    public static String toStringOrNull() {
        // g_2 may be absent at runtime, so the NoClassDefFoundError is caught and callers get null
        // instead of an error.
        try {
            return g_2.g.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}
