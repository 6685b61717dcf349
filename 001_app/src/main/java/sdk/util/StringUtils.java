/*
 * Helper that returns a new StringBuilder already holding the given text.
 */
package sdk.util;

public class StringUtils {
    public static StringBuilder createBuilder(String string) {
        // A null argument is appended as the text null.
        return new StringBuilder().append(string);
    }
}
