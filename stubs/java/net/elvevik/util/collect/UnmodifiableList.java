/*
 * Stand-in for the outside utility runtime, which can't be had here: unmodifiable list copies, as
 * JDK wrappers over a copy (never an ArrayList itself).
 */
package net.elvevik.util.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class UnmodifiableList {
    private UnmodifiableList() {}

    public static <E> List<E> copyOf(Collection<? extends E> collection) {
        return Collections.unmodifiableList(new ArrayList<>(collection));
    }

    public static <E> Builder<E> builder(int initialCapacity) {
        return new Builder<>(initialCapacity);
    }

    public static class Builder<E> {
        private final ArrayList<E> mItems;

        private Builder(int initialCapacity) {
            mItems = new ArrayList<>(initialCapacity);
        }

        public Builder<E> add(E item) {
            mItems.add(item);
            return this;
        }

        public List<E> build() {
            return Collections.unmodifiableList(mItems);
        }
    }
}
