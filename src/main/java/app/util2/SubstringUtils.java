/*
 * Skips startIndex characters and drops beginOffset from the end, so ("abc", 1, 0) gives "ab".
 */
package app.util2;

public final class SubstringUtils {
    public static String substringRange(String s, int beginOffset, int startIndex) {
        return s.substring(startIndex, s.length() - beginOffset);
    }
}
