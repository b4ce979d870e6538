package app.net;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by key, so the header values are signed in key order
 * (app_version, appid, lang, nonce, source, timestamp, token).
 */
public class EntryComparator<K extends Comparable<K>, V> implements Comparator<Map.Entry<K, V>> {
    @Override
    public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
        return a.getKey().compareTo(b.getKey());
    }
}
