package pinyin;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin (lower case, no tone marks), through the platform's ICU transliterator
 * (Han-Latin, name readings). Text that is not Chinese keeps its letters.
 */
public final class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * Pinyin of each character joined by separator, e.g. ("北京", "") → "beijing".
     */
    public static synchronized String toPinyin(String text, String separator) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).trim().replaceAll("\\s+", separator);
    }
}
