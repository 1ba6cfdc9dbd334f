/*
 * Stand-in for the outside message runtime, which can't be had here: gives a struct's descriptor
 * when asked.
 */
package net.elvevik.providence.descriptor;

import javax.annotation.Nonnull;

public abstract class PStructDescriptorProvider<M> implements PDescriptorProvider {
    @Nonnull
    @Override
    public abstract PStructDescriptor<M> descriptor();
}
