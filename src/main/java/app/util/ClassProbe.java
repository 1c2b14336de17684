package app.util;

import kotlin.KotlinVersion;

/**
 * Reads a value from a class that may be missing at runtime.
 */
public final class ClassProbe {

    /**
     * Returns the string representation of {@code KotlinVersion.CURRENT}, or {@code null}
     * if the class is not available.
     */
    public static String toStringOrNull() {
        // KotlinVersion may be absent at runtime, so the NoClassDefFoundError is caught and callers get null
        // instead of an error.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}
