/*
 * Keeps one list per key in a HashMap, creating it on the first add and dropping it once remove
 * empties it, so get returns null rather than an empty list for a key without values.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists of values by key; a key with no values has no list.
 */
public class KeyedLists<K, V>
{
    private final Map<K, List<V>> lists = new HashMap<K, List<V>>();

    public void add(K key, V value) {
        lists.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
    }

    public void remove(K key, V value) {
        List<V> list = lists.get(key);
        if (list != null) {
            // List.remove drops only the first equal value, so a value added twice under a key
            // stays once.
            list.remove(value);
            if (list.isEmpty()) {
                lists.remove(key);
            }
        }
    }

    public List<V> get(K key) {
        return lists.get(key);
    }

    public List<V> removeKey(K key) {
        return lists.remove(key);
    }

    public void clear() {
        lists.clear();
    }
}
