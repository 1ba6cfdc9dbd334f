/*
 * Stand-in for the outside message runtime, which can't be had here: the list type, named
 * list<item>, and the empty default of an unset list field.
 */
package net.elvevik.providence.descriptor;

import java.util.Collections;
import java.util.List;

public class PList implements PDescriptor {
    private final PDescriptorProvider mItemType;

    private PList(PDescriptorProvider itemType) {
        mItemType = itemType;
    }

    @Override
    public String getQualifiedName() {
        return "list<" + mItemType.descriptor().getQualifiedName() + ">";
    }

    public static PDescriptorProvider provider(PDescriptorProvider itemType) {
        PList list = new PList(itemType);
        return () -> list;
    }

    public static class DefaultBuilder<E> {
        /**
         * @return An empty unmodifiable list.
         */
        public List<E> build() {
            return Collections.emptyList();
        }
    }
}
