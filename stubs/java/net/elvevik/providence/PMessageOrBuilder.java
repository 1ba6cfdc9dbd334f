/*
 * Stand-in for the outside message runtime, which can't be had here: the read access by field id
 * that messages and their builders share.
 */
package net.elvevik.providence;

import net.elvevik.providence.descriptor.PMessageDescriptor;

public interface PMessageOrBuilder<M> {
    /**
     * @param key The field id.
     * @return Whether the field holds a value.
     */
    boolean has(int key);

    /**
     * @param key The field id.
     * @param <T> The expected value type.
     * @return The field value.
     */
    <T> T get(int key);

    PMessageDescriptor<M> descriptor();
}
