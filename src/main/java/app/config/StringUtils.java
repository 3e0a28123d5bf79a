/*
 * Static helper that turns a null string into empty and returns any other string unchanged.
 */
package app.config;

public abstract class StringUtils {
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
