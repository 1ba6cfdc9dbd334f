/*
 * Stand-in for the outside utility runtime, which can't be had here: unmodifiable maps sorted by
 * key in natural order, as JDK wrappers over a copy (never a TreeMap itself).
 */
package net.elvevik.util.collect;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class UnmodifiableSortedMap {
    private UnmodifiableSortedMap() {}

    public static <K, V> SortedMap<K, V> copyOf(Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableSortedMap(new TreeMap<>(map));
    }

    public static <K, V> Builder<K, V> builderNaturalOrder(int initialCapacity) {
        return new Builder<>();
    }

    public static class Builder<K, V> {
        private final TreeMap<K, V> mEntries = new TreeMap<>();

        public Builder<K, V> put(K key, V value) {
            mEntries.put(key, value);
            return this;
        }

        public SortedMap<K, V> build() {
            return Collections.unmodifiableSortedMap(mEntries);
        }
    }
}
