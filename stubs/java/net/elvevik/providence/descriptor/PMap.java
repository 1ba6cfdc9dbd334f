/*
 * Stand-in for the outside message runtime, which can't be had here: the sorted map type, named
 * map<key,value>, and the empty default of an unset map field.
 */
package net.elvevik.providence.descriptor;

import java.util.Collections;
import java.util.Map;

public class PMap implements PDescriptor {
    private final PDescriptorProvider mKeyType;
    private final PDescriptorProvider mValueType;

    private PMap(PDescriptorProvider keyType, PDescriptorProvider valueType) {
        mKeyType = keyType;
        mValueType = valueType;
    }

    @Override
    public String getQualifiedName() {
        return "map<" + mKeyType.descriptor().getQualifiedName() + "," +
               mValueType.descriptor().getQualifiedName() + ">";
    }

    public static PDescriptorProvider sortedProvider(PDescriptorProvider keyType, PDescriptorProvider valueType) {
        PMap map = new PMap(keyType, valueType);
        return () -> map;
    }

    public static class DefaultBuilder<K, V> {
        /**
         * @return An empty unmodifiable sorted map.
         */
        public Map<K, V> build() {
            return Collections.emptySortedMap();
        }
    }
}
